/*
 * Progress for one level of a world, stored in a small per-level file. The constructor reads
 * unlocked, done, time, moves and score in that order, and save writes them in the same order.
 * Without a file, only the first level of the first world starts unlocked.
 */
package com.jalreto.game.Elements;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.OutputStreamEx;

import java.io.IOException;

public class DataLevel {

	private int index;
	private DataWorld world;
	public String title;
	public int hardness;
	public boolean unlocked;
	public boolean done;
	public boolean won;
	public int time;
	public int moves;
	public float score;

	public DataLevel(DataWorld world, int index) {
		this.index = index;
		this.world = world;
		// Numbers shown from 1: world index 0 and level index 2 give "Level 1-3".
		title = "Level " + (world.getIndex() + 1) + "-" + (getIndex() + 1);
		try {
			InputStreamEx f = Game.readFile(getRecFile());
			if (f != null) {
				unlocked = f.readBoolean();
				done = f.readBoolean();
				time = f.readInt();
				moves = f.readInt();
				score = f.readFloat();
				f.close();
			} else {
				unlocked = (index == 0 && world.getIndex() == 0);
				done = false;
				time = 0;
				moves = 0;
				score = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save() {
		OutputStreamEx f = Game.writeFile(getRecFile());
		if (f != null) {
			try {
				f.writeBoolean(unlocked);
				f.writeBoolean(done);
				f.writeInt(time);
				f.writeInt(moves);
				f.writeFloat(score);
				f.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private String getRecFile() {
		// Level 4 of world 1 maps to "rc.lv.4_1".
		return "rc.lv." + index + "_" + world.getIndex();
	}

	/**
	 * After a world's last slot this moves to level 0 of the next world, and returns null after
	 * the last world.
	 */
	public DataLevel getNext() {
		DataLevel r;
		if (index + 1 < world.getSize())
			r = world.get(index + 1);
		else {
			DataWorld w = world.getNext();
			if (w == null)
				r = null;
			else
				r = w.get(0);
		}
		return r;
	}

	public DataPack getPack() {
		return world.getPack();
	}

	public DataWorld getWorld() {
		return world;
	}

	public int getIndex() {
		return index;
	}

	public int getKey() {
		// Keys are unique while index stays below 1000; each world has 100 slots.
		return index + (1000 * world.getIndex());
	}

}
