/*
 * One DataWorld slot per entry of parseLevel.LVLS, each created on first get; the constructor also
 * sets App.Maxpack to the last index.
 */
package com.jalreto.game.Elements;

import com.jalreto.game.engine.MathUtils;

public final class DataPack {

	private DataWorld[] worlds;

	public DataPack() {
		int size = parseLevel.LVLS.length;
		App.Maxpack = size - 1;
		worlds = new DataWorld[size];
	}

	public DataWorld[] getAll() {
		return worlds;
	}

	public int getSize() {
		return worlds.length;
	}

	public DataWorld getRandom() {
		return get(MathUtils.randomi(worlds.length));
	}

	public DataWorld get(int x) {
		if (worlds[x] == null) {
			worlds[x] = new DataWorld(this, x);
		}
		return worlds[x];
	}
}
