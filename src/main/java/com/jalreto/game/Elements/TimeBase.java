/*
 * An abstract stopwatch whose value moves only when it is read. getTime passes the milliseconds
 * since its previous read to processDelta, where subclasses update _time. toString formats the
 * value as mm:ss and caches the string until the time changes.
 */
package com.jalreto.game.Elements;

import android.os.SystemClock;

public abstract class TimeBase
{
	protected boolean _enabled;
	protected long _time;
	private long _lastTime;
	protected abstract void processDelta(long delta);
	public TimeBase() { _string = timeToString(0); }
	
	private String _string;
	private long _stringTime;
	public String toString(){
		long t0 = getTime();
		if (_stringTime != t0){
			_string = timeToString(t0);
			_stringTime = t0;
		}
		return _string;
	}
	
	public boolean isEnabled(){
		return _enabled;
	}
	
	public void addTime(long v){
		_time += v;
	}

	public void setTime(long v){
		_time = v;
	}
	
	public long getTime(){
		
		if (_enabled){
			long curTime = SystemClock.elapsedRealtime();
			long elapsed = curTime - _lastTime;
			_lastTime = curTime;
			processDelta(elapsed);
		}
		return _time;
	}
	
	public void start()
	{
		_lastTime = SystemClock.elapsedRealtime();
		_enabled = true;
		_time = 0;
	}
	
	public void pause()
	{
		_enabled = false;
	}
	
	/**
	 * Resetting the reference point keeps the paused interval out of the next delta. pause and
	 * stop both only disable the timer.
	 */
	public void resume()
	{
		_lastTime = SystemClock.elapsedRealtime();
		_enabled = true;
	}
	
	public void stop()
	{
		_enabled = false;
	}
	
	private static String timeToString(long milliseconds){
		// 125000 ms gives 125 s, which is 2 min 5 s, shown as "02:05". Minutes are not capped at
		// 59.
		int t = (int)(milliseconds/1000);
		int secondes = t % 60;
		int minutes = t / 60;
		return (minutes < 10 ? "0" : "") + minutes + ":" + (secondes < 10 ? "0" : "") + secondes;
	}
}
