package com.jalreto.game.Elements;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalreto.host.Player;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the game's static state reset before each test, the taps that lead from
 * screen to screen, and the board's cells in buffer coordinates (320x480).
 */
final class GameRig {
    /** Frames for a screen change: the old menu slides out, the stage changes, the new one slides in. */
    static final int SCREEN = 40;

    private GameRig() {
    }

    /**
     * Static state outlives a test; preferences and files do not. Before launch: the level, so
     * that it is read from the preferences, and the best scores, which are kept in memory too.
     */
    static void reset() {
        App.level = null;
        App.nextLevel = null;
        prefs().edit().putLong("bestScore_arcade", 0).putInt("maxLevel_timeAttack", 0).commit();
    }

    /** After launch, as the classes need the game's resources when first used. */
    private static void resetGame() {
        GameMode.mode = null;
        GameMode.hardness = null;
        GameMode.alreadyload = false;
        GameMode.timeOver = false;
        GameMode.paused = false;
        GameMode.pauseTime = 0;
        StageGame.showHint = false;
        StageGame.showstar = true;
        StageGame.moregames = false;
        StageGame.timesup = false;
        StageGame.noreset = true;
        StageGame.lev = 0;
        StageChoosePackLevel.selectedLevel = 0;
        AssetsManager.goingBack = false;
        GameState.clear();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static Player launch() {
        Player p = new Player().launch();
        resetGame();
        return p;
    }

    static Player tapWait(Player p, float x, float y) {
        return p.tap(x, y).frames(SCREEN);
    }

    static Player toModeMenu(Player p) {
        return tapWait(p, 160, 231);
    }

    static Player toLevelSelect(Player p) {
        return tapWait(toModeMenu(p), 160, 135);
    }

    /** From level select, plays the row at index row of the screen (the list at its top). */
    static Player playRow(Player p, int row) {
        return tapWait(p, 160, 72 + 60 * row + 30);
    }

    /** Opens level 1-1 in challenge and waits out its tutorial. */
    static Player playFirstLevel(Player p) {
        return playRow(toLevelSelect(p), 0).frames(110);
    }

    /** Lets arcade and time attack open: level 1-6 unlocked, as a win of level 1-5 leaves it. */
    static void unlockModes() {
        App.pack.get(0).get(5).unlocked = true;
    }

    static float cellX(int c) {
        return c * 32 + 160 - 16 * (StageGame.nb_c + 1) + 16;
    }

    static float cellY(int r) {
        return r * 32 + 255 - 16 * (StageGame.nb_r + 1) + 16;
    }

    /** Drags the block at cell (c, r) 40 px in direction d (0 up, 1 right, 2 down, 3 left). */
    static Player slide(Player p, int c, int r, int d) {
        float x = cellX(c), y = cellY(r);
        return p.drag(x, y, x + 40 * StageGame.via[d][0], y + 40 * StageGame.via[d][1]).frames(12);
    }

    /** Plays the current level's stored solution with the finger. */
    static Player solve(Player p) {
        for (int i = 0; i < DataSolution.getSize(); i++) {
            DataMove m = DataSolution.get(i);
            slide(p, m.x, m.y, m.d);
        }
        return p;
    }

    /**
     * Slides the first block of the solution steps times, never the solution's way nor straight
     * back, so that the level stays unsolved. Gives the board after each step.
     */
    static String[] wander(Player p, int steps) {
        DataMove m = DataSolution.get(0);
        StageGame.Bloc b = StageGame.mat[m.x][m.y];
        String[] boards = new String[steps];
        int back = m.d;
        for (int i = 0; i < steps; i++) {
            for (int d = 0; d < 4; d++) {
                if (d != m.d && d != back && StageGame.isFree(b.c + StageGame.via[d][0], b.r + StageGame.via[d][1])) {
                    slide(p, b.c, b.r, d);
                    back = (d + 2) % 4;
                    break;
                }
            }
            boards[i] = board();
        }
        return boards;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o instanceof Class ? null : o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The board's movable blocks as "t@c,r" in order, to compare boards. */
    static String board() {
        StringBuilder s = new StringBuilder();
        for (StageGame.Bloc b : StageGame.blocs) {
            s.append(b.t).append('@').append(b.c).append(',').append(b.r).append(' ');
        }
        return s.toString();
    }

    static final String MORE_GAMES = MMUSIAMoreGamesActivity.class.getName();

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }
}
