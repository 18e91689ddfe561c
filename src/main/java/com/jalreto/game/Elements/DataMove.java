/*
 * One solution step built from a three-value record: x, y and d.
 */
package com.jalreto.game.Elements;

public final class DataMove {
	public int x;
	public int y;
	public int d;

	public DataMove(int[] data) {
		x = data[0];
		y = data[1];
		d = data[2];
	}
}
