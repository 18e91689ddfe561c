/*
 * World with a fixed 100 level slots, each DataLevel created on first get. getSize always reports
 * 100, and getNext returns the following world from the pack or null after the last one.
 */
package com.jalreto.game.Elements;

import com.jalreto.game.engine.MathUtils;

public final class DataWorld {
	private int index;
	private DataPack pack;
	private DataLevel[] levels;
	public String title;

	public DataWorld(DataPack pack, int index) {
		this.index = index;
		this.pack = pack;
		title = "World " + (index + 1);
		levels = new DataLevel[100];
	}

	public DataWorld getNext() {
		return (index + 1 < pack.getSize()) ? pack.get(index + 1) : null;
	}

	public DataPack getPack() {
		return pack;
	}

	public int getIndex() {
		return index;
	}

	public int getSize() {
		return levels.length;
	}

	public DataLevel getRandom() {
		return get(MathUtils.randomi(levels.length));
	}

	public DataLevel get(int x) {
		if (levels[x] == null) {
			levels[x] = new DataLevel(this, x);
		}
		return levels[x];
	}
}
