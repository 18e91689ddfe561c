/*
 * Static holder of the current solution, replaced by each initialize call; get or getSize before
 * any initialize throws NullPointerException.
 */
package com.jalreto.game.Elements;

public final class DataSolution {
	
	private static DataMove[] data;
	
	public static final void initialize(int[][] moves) {
		int size = moves.length;
		data = new DataMove[size];
		for (int i = 0;  i < size; i++) {
			data[i] = new DataMove(moves[i]);
		}
	}
	
	public static final DataMove get(int index) {
		return data[index];
	}
	
	public static final int getSize() {
		return data.length;
	}
}
