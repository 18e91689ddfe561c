/*
 * Captures snapshots of StageGame.blocs as flat triples holding each bloc's t, c and r, kept on a
 * static stack. push saves the current board and pop restores the most recent snapshot.
 */
package com.jalreto.game.Elements;

import java.util.ArrayList;
import java.util.Stack;

public final class GameState {


	private static Stack<GameState> states = null;
	private int[] data;

	public GameState() {
		saveState();
	}

	public void saveState() {
		ArrayList<StageGame.Bloc> blocs = StageGame.blocs;
		data = new int[blocs.size() * 3];
		int i = 0;
		for (int b = 0; b < blocs.size(); b++) {
			StageGame.Bloc bloc = blocs.get(b);
			data[i + 0] = bloc.t;
			data[i + 1] = bloc.c;
			data[i + 2] = bloc.r;
			i += 3;
		}
	}

	/**
	 * Clears the tables, then rebuilds the blocs in saved order. pop does nothing when the stack
	 * is empty or was never created.
	 */
	public void loadState() {
		StageGame.clearTables(3);
		for (int i = 0; i < data.length; i += 3) {
			StageGame.loadBloc(data[i + 0], data[i + 1], data[i + 2]);
		}
	}

	public static void push() {
		if (states == null) {
			states = new Stack<GameState>();
		}
		states.push(new GameState());
	}

	public static void pop() {
		if (states != null && states.size() > 0) {
			GameState o = states.pop();
			o.loadState();
		}
	}

	public static void clear() {
		if (states != null) {
			states.clear();
		}
	}

	public static boolean hasData() {
		return (states != null && states.size() > 0);
	}

}
