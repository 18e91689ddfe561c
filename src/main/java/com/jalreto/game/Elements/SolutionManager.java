package com.jalreto.game.Elements;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalreto.game.engine.Game;

/**
 * The hint rule: a level whose solution was shown once can replay it at will, and one new level's
 * solution may be shown a day. Both are kept in the default SharedPreferences.
 */
public final class SolutionManager {

	static final long DAY = 24L * 60 * 60 * 1000;

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(Game.getContext());
	}

	public static boolean hasSolution(int key) {
		return prefs().getBoolean("solution_" + key, false);
	}

	/**
	 * Records the level as shown. The time of the ask is kept only for a level not shown before, so
	 * replaying an old solution does not hold back the next new one.
	 */
	public static void setAskedSolutionDate(int key) {
		if (!hasSolution(key)) {
			prefs().edit().putBoolean("solution_" + key, true)
					.putLong("solutionAskedDate", System.currentTimeMillis()).commit();
		}
	}

	private static long nextSolutionIn() {
		return prefs().getLong("solutionAskedDate", -DAY) + DAY - System.currentTimeMillis();
	}

	public static boolean canAskSolution() {
		return nextSolutionIn() <= 0;
	}

	public static void doSolutionDialog() {
		new AlertDialog.Builder(Game.getContext())
				.setTitle(R.string.res_solution_title)
				.setMessage(R.string.res_ask_solution)
				.setPositiveButton(R.string.res_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StageGame.doSolution();
					}
				})
				.setNegativeButton(R.string.res_no, null)
				.show();
	}

	/** Says in how many hours and minutes the next new solution can be shown. */
	public static void doNoSolutionDialog() {
		long minutes = (nextSolutionIn() + 59999) / 60000;
		String wait = String.format("%d h %02d min", minutes / 60, minutes % 60);
		new AlertDialog.Builder(Game.getContext())
				.setTitle(R.string.res_solution_title)
				.setMessage(Game.getContext().getString(R.string.res_no_solution, wait))
				.setPositiveButton(R.string.res_ok, null)
				.show();
	}
}
