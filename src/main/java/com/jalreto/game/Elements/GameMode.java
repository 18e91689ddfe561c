/*
 * Keeps the game-mode state in static fields and runs each round for its mode: entering, per-tick
 * updates, pause, win, reset and next level, plus drawing the countdown and the header. Time comes
 * from SystemClock.elapsedRealtime. startTime marks the round start, pauseTime marks when the
 * current pause began (0 when there is none), and unPauseTime moves startTime forward by the
 * paused span so elapsedTime leaves it out. In time attack, maxTime is the time budget: onWin
 * computes nextTime and onReset copies it into maxTime for the next level. onBackButton and
 * onEnter switch on the mode, so it must be set first.
 */
package com.jalreto.game.Elements;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public class GameMode {

    public static enum Mode {
    	CHALLENGE,
        ARCADE,
        TIMEATTACK;
    }

    public static enum Hardness {
        EASY,
        NORMAL,
        HARD;
    }

    /**
     * Read by onRender to pick the arcade header label: EASY maps to res_hardness[0], NORMAL to
     * res_hardness[1] and any other value, null included, to res_hardness[2].
     */
    public static Hardness hardness;
    public static Mode mode = null;
    
    public static boolean alreadyload = false;

    public static void setMode(Mode m) {
        mode = m;
    }

    public static Mode getMode() {
        return mode;
    }
    
    public static void setHardness(Hardness h) {
		hardness = h;
		switch (h)
		{
		case EASY:
			break;
		case NORMAL:
			break;
		case HARD:
			break;
		}
	}

    /**
     * Sets AssetsManager.goingBack, then returns to the stage that leads into the current mode:
     * level select for challenge, difficulty for arcade and the main menu for time attack.
     */
    public static void onBackButton() {
        AssetsManager.goingBack = true;
        switch (GameMode.getMode()) {
        
        	case CHALLENGE:
        		App.setStage(App.STAGE_LEVELSELECT);
        		break;
        	case ARCADE:
        		App.setStage(App.STAGE_DIFFICULTY);
        		break;
        		
        	case TIMEATTACK:
        		App.setStage(App.STAGE_MENU);
        		break;
        }
    }
    
    private static void analytics(String site) {
    	try {
    		GoogleAnalytics.trackAndDispatch("Elements/Game/"+GameMode.getMode()+"/"+site);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Animation progress, running from 0 to 1. go123 drives the 3-2-1-GO countdown and golose
     * drives the time-up message, and both advance in onAction.
     */
    public static float go123 = 0f;
    public static float golose = 0f;
    
    public static float score = 0f;
    public static long startTime = 0l;
    /**
     * The moment the current pause began, or 0 when the game is not paused. pauseTime() only sets
     * it while it is 0, so a second pause keeps the earlier start.
     */
    static long pauseTime = 0l;
    /**
     * Time budget in milliseconds for the current time-attack level; time is over once elapsed
     * time exceeds it. Arcade keeps it at 0, so its header shows plain elapsed time.
     */
    public static long maxTime = 0l;
    /**
     * Budget prepared for the next level; onReset copies it into maxTime.
     */
    public static long nextTime = 0l;
    public static long previousTime = 0l;
    
    public static boolean paused = false;
    public static boolean visible = false;
    public static boolean timeOver = false;
    public static boolean clignotteVisible = false;
    public static long lastClignotte = 0;

    public static int countNext = 0;
    
	public static void onEnter() {
		countNext = 0;
        analytics("start");
        paused = false;
        score = 0f;
        timeOver = false;
        
        // When StageGame.moregames is set, the countdown and time-up progress are kept and the
        // flag is cleared instead.
        if (!StageGame.moregames) {
	         go123 = 0f;
	        golose = 0f;
        }
        
        else {
        	StageGame.moregames = false;
        }
        
        switch (GameMode.getMode()) {
	        
	        case CHALLENGE:
	        	nextTime = 0l;
	            startTime = SystemClock.elapsedRealtime();
	            maxTime = 0;
	            break;
	            
	        case ARCADE:
	        	nextTime = 0l;
	            startTime = SystemClock.elapsedRealtime();
	            if (StageGame.lev == 0) score = 0;
	            maxTime = 0;
	            visible = false;
	            break;
	            
	        case TIMEATTACK:
	        	visible = true;
	        	clignotteVisible = true;
	        	lastClignotte = SystemClock.elapsedRealtime();
	            // Time attack starts with a 46-second budget, but it only becomes maxTime once
	            // onReset copies it.
	            nextTime = 46000l;
	            previousTime = nextTime - 1000l;
	            startTime = SystemClock.elapsedRealtime();
	            score = 0;
	            break;
        }
        
	}
	
	/**
	 * Called each tick. In time attack the first ticks add 0.012 to go123, so it takes about 84
	 * ticks to pass 1. Each of those ticks also resets startTime, so the clock only starts
	 * counting after GO.
	 */
	public static void onAction() {
		if (paused) {
			clignotteVisible=true;
		} else {

			if (GameMode.getMode() == Mode.TIMEATTACK) {
				if (go123 < 1) {
					go123 += 0.012f;
					clignotteVisible=true;
					startTime = SystemClock.elapsedRealtime();
					return;
				}
				else if (go123 > 1) {
					go123 = 1f;
				}
			}

			long time = SystemClock.elapsedRealtime();
			
			// Unless the time-up message is showing, any pending pause is folded into startTime on
			// every tick.
			if (GameMode.getMode() == Mode.TIMEATTACK) {
				if (!StageGame.showHint) {
					unPauseTime();
				}
			}

			if (GameMode.getMode() == Mode.TIMEATTACK) {
				if (StageGame.showHint && golose < 1) {
					golose += 0.05f;
				}				
				// Time is over when elapsed time, minus any pause, exceeds maxTime. For example,
				// startTime 10000, now 57000, no pause and maxTime 46000 give 47000 > 46000. Then
				// nextTime goes back to 46000 and the clock is frozen with pauseTime. When
				// StageGame.sl is 0, the level is loaded only while alreadyload is false and the
				// hint is shown.
				if (!timeOver && time - startTime - getPauseTime() > maxTime) {
					timeOver = true;
					clignotteVisible=true;
					nextTime = 46000l;
					
					if (StageGame.sl == 0) {
						StageGame.noreset = false;
						if (!alreadyload) {
							StageGame.loadLevel(StageGame.lvl_ta, null);
							alreadyload = true;
						}
					
						StageGame.showHint = true;
					}
					pauseTime();	
				} 

				// Toggles the blink flag when the time since the last toggle, modulo 100 ms, is
				// under 40, and restarts that interval from now.
				if ((time - lastClignotte) % 100l < 40) {
					clignotteVisible = !clignotteVisible ;

					lastClignotte = time;	
				}
			} 
			
		}
	}
	
	public static void onPause() {
		if (!paused) {
			paused = true;
			visible = true;
            pauseTime();
            if (GameMode.getMode() == Mode.TIMEATTACK) clignotteVisible=true;
		}
	}
	
	public static void pauseTime() {
        if (pauseTime == 0) {
        	pauseTime = SystemClock.elapsedRealtime();    	
        }
	}
	
	public static long getPauseTime() {
		// Length in milliseconds of the pause in progress, or 0 when the game is not paused.
		if (pauseTime != 0) return SystemClock.elapsedRealtime() - pauseTime;
		return 0;
	}
	
	/**
	 * Adds the paused span to startTime so elapsedTime carries on where it stopped, then clears
	 * the pause marker; it must run before the clock is read after a pause.
	 */
	public static void unPauseTime() {
		startTime += getPauseTime();
        pauseTime = 0l;
	}
	
	public static void onUnPause() {
		// While moregames is set, the game stays paused and only the flag is cleared.
		if (!StageGame.moregames) {
			unPauseTime();
	        paused = false;
	        if (GameMode.getMode() == Mode.TIMEATTACK) {
				visible = true;
	        	clignotteVisible = true;
	        }
        }
        else {
        	StageGame.moregames = false;
        }
	}
    
    public static void onWin() {
		if (GameMode.getMode() == Mode.CHALLENGE) {
			Util.prefGameCount++;
		}
		Util.savePreferences(Game.getContext());
		
		if (Mode.CHALLENGE.equals(GameMode.getMode())) {
			analytics("win/pack"+(App.level.getWorld().getIndex()+1)+"/lvl"+(App.level.getIndex()+1));
		} else {
			analytics("win/");
		}
		
		clignotteVisible = true;
		
		// Challenge score is the ratio moves / nb_moves when stars are shown. Otherwise it is
		// fixed at 3 and stars are turned on for later wins.
		if (GameMode.getMode() == Mode.CHALLENGE) {
			if (StageGame.showstar) {
				score = StageGame.moves / (float)parseLevel.nb_moves;
			} else {
				score = 3f;
				StageGame.showstar = true;
			}
           App.level.score = score;
           App.level.done = true;
           
           DataLevel next = App.level.getNext();
           App.nextLevel = next;
           // Only a next level that is newly unlocked updates the saved current pack and level, so
           // replaying an earlier level leaves the progress marker where it was.
           if (next !=null && next.unlocked == false) {
          	 Util.currentPack = next.getWorld().getIndex();
          	 Util.currentLevel = next.getIndex();
          	 Util.savePreferences(Game.getContext());

               next.unlocked = true;
               next.save();
           }
           App.level.save();
		}
		if (GameMode.getMode() == Mode.ARCADE) {
            // Arcade adds (moves / nb_moves + 1) * 100 to its running score, so a ratio of 1 adds
            // 200, and stores the total when it beats the saved best.
            score += (StageGame.moves / parseLevel.nb_moves + 1) * 100;
            if (Util.getScoreArcade() < score) {
           	 Util.setScoreArcade(score);
           }
       }
       if (GameMode.getMode() == Mode.TIMEATTACK) {
		Util.setMaxLevelTimeAttack(Math.max(Util.getMaxLevelTimeAttack(), StageGame.lvl_ta));
		analytics("maxlvl/"+Util.getMaxLevelTimeAttack());
           pauseTime();
           // The next budget is the current budget plus 5 seconds per element, minus the time
           // used. For example, maxTime 46000, 4 elements and 30000 ms elapsed give 46000 + 20000
           // - 30000 = 36000. The clock is paused first so elapsedTime stays fixed, and
           // previousTime adds up each new budget.
           nextTime = maxTime + ((((StageGame.elements*10)/2)*1000) - elapsedTime()) ;
           previousTime += nextTime;
       }
	}
	
	public static void onReset() {
		if (GameMode.getMode() == Mode.CHALLENGE) {
			startTime = SystemClock.elapsedRealtime();
            score = 0f;
        }
		if (GameMode.getMode() == Mode.ARCADE) {
			nextTime = 0l;
            startTime = SystemClock.elapsedRealtime();
            score = 0f;
        }
		// Time attack folds any pause into startTime before restarting the clock, then installs
		// nextTime as the new budget.
		if (GameMode.getMode() == Mode.TIMEATTACK) {
            score = 0f;
            unPauseTime();
            startTime = SystemClock.elapsedRealtime();
            golose = 0f;
            maxTime = nextTime;
        }
	}
 
    /**
     * Unpauses before resetting so the pause marker is cleared before onReset restarts the clock.
     * Arcade skips onReset and only restarts its timer, so its running score carries over.
     */
    public static void onNextLevel() {
    	AssetsManager.changeBackground();
    	countNext ++;
        onUnPause();
        if (GameMode.getMode() != Mode.ARCADE) onReset();
        analytics("Play/"+countNext+"_games");
    	if (GameMode.getMode() == Mode.CHALLENGE) {
    		score = 0f;
        }
        if (GameMode.getMode() == Mode.ARCADE) {
        	nextTime = 0l;
            startTime = SystemClock.elapsedRealtime();
        }
    }
    
    /**
     * Draws the time-attack countdown and the time-up message over the board, then the header bar
     * with text for the mode. Within each quarter of go123, coef rises from 0 to 1, so the digit
     * shrinks from 200 to 120 scaled units; go123 0.375 gives coef 0.5 and size 160. GO! uses a
     * fixed coef of 0.75, which gives size 140.
     */
    public static void onRender() {
		float coef = 0f;
		
		if (!StageGame.paused && GameMode.getMode() == Mode.TIMEATTACK) {
	    	if (go123 < 0.25f) {
	    		coef = 4f*(go123-0f);
	    	}
	    	else if (go123 < 0.5f) {
	    		coef = 4f*(go123-0.25f);
	    	}
	    	else if (go123 < 0.75f) {
	    		coef = 4f*(go123-0.5f);
	    	}
	    	else if (go123 < 1f) {
	    		coef = 3f/4f;
	    	}
	    	Paint p = new Paint();
			p.setTypeface(Game.getTypeface());
			p.setColor(Game.getParameters().DEFAULT_BUTTON_TEXT_COLOR);
			float sz = Game.scalef(((1f-coef)*200f)+(120f*coef));
			p.setTextSize(sz);
			p.setTextAlign(Paint.Align.CENTER);
			Rect r = new Rect();
			String text;
			int x = Game.getBufferWidth() / 2;
			int y = Game.getBufferHeight() / 2;		
			
			// Each label is drawn filled and then outlined in white. r.top is negative, so y -
			// r.top/2 moves the baseline down by half the glyph height to center the label
			// vertically.
			if (go123 < 0.25f) {
				text = "3";
				p.getTextBounds(text, 0, 1, r);
				Game.drawText(text, x, y - r.top/2, p);
				p.setStrokeWidth(sz/50);
				p.setColor(Color.WHITE);
				p.setStyle(Paint.Style.STROKE);
				Game.drawText(text, x, y - r.top/2, p);
			}
			
			else if (go123 < 0.5f) {
				text = "2";
				p.getTextBounds(text, 0, 1, r);
				Game.drawText(text, x, y - r.top/2, p);
				p.setStrokeWidth(sz/50);
				p.setColor(Color.WHITE);
				p.setStyle(Paint.Style.STROKE);
				Game.drawText(text, x, y - r.top/2, p);
			}
			
			else if (go123 < 0.75f) {
				text = "1";
				p.getTextBounds(text, 0, 1, r);
				Game.drawText(text, x, y - r.top/2, p);
				p.setStrokeWidth(sz/50);
				p.setColor(Color.WHITE);
				p.setStyle(Paint.Style.STROKE);
				Game.drawText(text, x, y - r.top/2, p);
			}
			
			else if (go123 < 1f) {
				p.setColor(Color.rgb(255,177,55));
				text = "GO!";
				p.getTextBounds(text, 0, 2, r);
				Game.drawText(text, x, y - r.top/2, p);
				p.setStrokeWidth(sz/50);
				p.setColor(Color.WHITE);
				p.setStyle(Paint.Style.STROKE);
				Game.drawText(text, x, y - r.top/2, p);
			}
		}
		
		if (GameMode.getMode() == Mode.TIMEATTACK && StageGame.showHint) {
	    	coef = 0f;
	    	// coef is 4 * golose, so the size starts at 150 when golose is 0 and moves toward 120
	    	// and past it. Once golose reaches 1 the message stops and StageGame.timesup is set.
	    	if (golose < 1f) {
	    		coef = 4f*(golose-0f);
	    	}
	    	
	    	Paint p = new Paint();
			p.setTypeface(Game.getTypeface());
			p.setColor(Game.getParameters().DEFAULT_BUTTON_TEXT_COLOR);
			float sz = Game.scalef(((1f-coef)*150f)+(120f*coef));
			p.setTextSize(sz);
			p.setTextAlign(Paint.Align.CENTER);
			Rect r = new Rect();
			String text;
			int x = Game.getBufferWidth() / 2;
			int y = Game.getBufferHeight() / 2;		
			
			if (golose < 1f) {
				text = Game.getResString(R.string.res_time_is_up);
				p.getTextBounds(text, 0, 1, r);
				Game.drawText(text, x, y - r.top/2, p);
				p.setStrokeWidth(sz/50);
				p.setColor(Color.WHITE);
				p.setStyle(Paint.Style.STROKE);
				Game.drawText(text, x, y - r.top/2, p);
			}
			
			
			if (golose >= 1f) {
				StageGame.timesup = true;
			}
			
		}

		Paint p = new Paint();
        int headerHeight = Game.scalei(20);
        // Tiles the header bitmap across the top, drawing 20 more tiles than fit in the width.
        int headerCount = (Game.getBufferWidth()/headerBitmap.getWidth())+20;
        for (int ii = 0; ii < headerCount; ii++) Game.drawBitmap(headerBitmap, ii*headerBitmap.getWidth(), 0);
		p.setColor(Color.BLACK);
        p.setTextSize(Game.scalei(25));
        p.setTypeface(Game.getTypeface());

        if (GameMode.getMode() == Mode.CHALLENGE) {
        	p.setColor(Color.rgb(0, 0, 0));
            p.setTextAlign(Paint.Align.LEFT);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setStrokeWidth(Game.scalei(4));

            DataWorld w = App.level.getWorld();
            DataLevel l = App.level;
            // Shows the world and level numbers, counted from 1.
            String timeString = " " + ((w.getIndex() + 1) + " - " + (l.getIndex() + 1));
            Game.drawText(timeString, Game.scalei(2), headerHeight - Game.scalei(4) + Game.scalei(13), p);
            p.setColor(Color.rgb(255, 177, 55));
            p.setStyle(Paint.Style.FILL);
            Game.drawText(timeString, Game.scalei(2), headerHeight - Game.scalei(4) + Game.scalei(13), p);
        } else if (GameMode.getMode() == Mode.ARCADE) {
        	// Arcade counts up from maxTime. Time attack counts down to maxTime, and a negative
        	// remainder shows as 00:00.
        	String timeString = timeToString((int)((maxTime + elapsedTime())/1000l));
            p.setTextAlign(Paint.Align.LEFT);
            if (timeString == null) timeString = "";
        	
            p.setColor(Color.BLACK);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setStrokeWidth(Game.scalei(4));
            Game.drawText(timeString, 5, headerHeight - Game.scalei(4) + Game.scalei(13), p);
            p.setColor(Color.rgb(255, 177, 55));
            p.setStyle(Paint.Style.FILL);
            Game.drawText(timeString, 5, headerHeight - Game.scalei(4) + Game.scalei(13), p);
            
            p.setTextAlign(Paint.Align.RIGHT);
            p.setTextAlign(Paint.Align.CENTER);
            
	        String txtHardness;
	        if (hardness == Hardness.EASY) txtHardness = res_hardness[0];
            else if (hardness == Hardness.NORMAL) txtHardness = res_hardness[1];
            else txtHardness = res_hardness[2];
            
	        p.setColor(Color.BLACK);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setStrokeWidth(Game.scalei(4));
   	  	    Game.drawText(txtHardness, Game.getBufferWidth() / 2, headerHeight - Game.scalei(4) + Game.scalei(13), p);
            p.setColor(Color.rgb(255, 177, 55));
            p.setStyle(Paint.Style.FILL);
   	  	    Game.drawText(txtHardness, Game.getBufferWidth() / 2, headerHeight - Game.scalei(4) + Game.scalei(13), p);
   	    
        } 
        else if (GameMode.getMode() == Mode.TIMEATTACK) {
        		String timeString = timeToString((int)((maxTime - elapsedTime())/1000l));
        		p.setTextAlign(Paint.Align.LEFT);
        		if (App.level != null && App.level.getWorld() != null)
        		{
                    p.setColor(Color.BLACK);
                    p.setStyle(Paint.Style.FILL_AND_STROKE);
                    p.setStrokeWidth(Game.scalei(4));
                    Game.drawText(timeString, 5, headerHeight - Game.scalei(4) + Game.scalei(13), p);
                    p.setColor(Color.rgb(255, 177, 55));
                    p.setStyle(Paint.Style.FILL);
                    Game.drawText(timeString, 5, headerHeight - Game.scalei(4) + Game.scalei(13), p);
        		}
        }
	}
	
    /**
     * Formats whole seconds as mm:ss, so 125 gives 02:05. Minutes are not capped, so 6000 gives
     * 100:00, and any negative value gives 00:00.
     */
    public static String timeToString(int t) {
        String ret = "";
        if (t < 0) {
            ret = "00:00";
        } else {
            int sec = t % 60;
            int min = t / 60;
            ret = ((min < 10) ? "0" : "") + min + ":" + ((sec < 10) ? "0" : "") + sec;
        }
        return ret;
    }
    
    
  	
    public static long elapsedTime() {
        return SystemClock.elapsedRealtime() - startTime - getPauseTime();    	
    }
    
    public static String getElapsedTime() {
        return timeToString((int)(elapsedTime() / 1000l));    	
    }
    
    /**
     * Loaded once, when the class is first used: the three hardness labels in EASY, NORMAL, HARD
     * order and the header bitmap.
     */
    static final String[] res_hardness = new String[3];
    static final Bitmap headerBitmap;
    static {
    	res_hardness[0] = Game.getResString(R.string.res_easy);
    	res_hardness[1] = Game.getResString(R.string.res_medium);
    	res_hardness[2] = Game.getResString(R.string.res_hard);
    	
    	// Cache images
    	headerBitmap = Game.loadBitmap(3);
    }
    
}
