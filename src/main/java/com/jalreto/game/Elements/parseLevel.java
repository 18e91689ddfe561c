/*
 * Picks a binary level file and entry for the game mode, then stores the parsed level and its move
 * count in static fields. Those fields are read only after readFile has run.
 */
package com.jalreto.game.Elements;

public final class parseLevel {
	// Level variables
	private static int exdiff;
	private static int binId;
	public static BinLevelParser.LevelInfo level;
	public static int nb_moves;
    protected final static int[] LVLS = new int[] {
		98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113,
		114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134,
		135
	};
	/**
	 * Last randomly drawn entry, shared by ARCADE and TIMEATTACK and reused when StageGame.noreset
	 * is false.
	 */
	private static int tmp_lvl = 0;
	
    public static final void readFile(int lvl, GameMode.Mode mode, int hardness) {
		if (mode == GameMode.Mode.CHALLENGE) {
    		exdiff = -1;
    		binId = LVLS[App.level.getWorld().getIndex()];
		}
    	if (mode == GameMode.Mode.ARCADE) {
    		exdiff = -1;
    		// Hardness 1 and 2 have their own files; any other value, including 0, falls to 138.
    		if (hardness == 1) {
        		binId = 137;
    		} else if (hardness == 2) {
    			binId = 139;
    		} else {
    			binId = 138;
    		}
    		if (StageGame.noreset) {
    			// Retire un chiffre au levelid pour ne pas récupérer la premiere entrée du fichier
    			lvl = (int) (Math.random() * (BinLevelParser.getCount(binId) - 1)) + 1;
    			tmp_lvl = lvl;
    		} else {
    			lvl = tmp_lvl;
    		}
    	} else if (mode == GameMode.Mode.TIMEATTACK) {
    		// Example: lvl 6 gives mid 2.0 and add ≈ 1.995, so finaux ≈ 1.998 → cpt 1 → difficulty
    		// 3 → file 142. For lvl 30, mid is capped at 8 and finaux ≈ 4.94 is clamped to 4 →
    		// difficulty 6 → file 145.
    		double mid = (lvl / 3f);
			mid = Math.min(8, mid);
			double freq = lvl / 4.0f;
			double add = Math.sin(freq) * 2.0f;
			double finaux = mid + add;
			finaux = finaux / 2.0;
			finaux = Math.max(finaux, 1);
			finaux = Math.min(4, finaux);
			int cpt = (int)finaux;
			int difficulty = cpt + 2;
			// The first time-attack level uses file 141 and leaves exdiff unchanged.
			if (StageGame.lvl_ta == 1) {
				binId = 141;
			} else {
				exdiff = difficulty;
				// When showHint and timeOver are both true, binId keeps the previous call's value.
				if (StageGame.showHint == false || GameMode.timeOver == false) {
					if (exdiff < 4) {
						binId = 142;
					} else if (exdiff < 5) {
						binId = 143;
					} else if (exdiff < 6) {
						binId = 144;
					} else if (exdiff < 7) {
						binId = 145;
					}
				}
			}
			if (StageGame.noreset) {
    			lvl = (int) (Math.random() * (BinLevelParser.getCount(binId) - 1)) + 1;
    			tmp_lvl = lvl;
    		} else {
    			lvl = tmp_lvl;
    		}
		}
    	
    	level = BinLevelParser.get(binId, lvl);
    	nb_moves = level.moves;
    }
}
