/*
 * Calls GameMode's hooks directly, with moves, par and mode set by hand, and checks scores, stars,
 * saved preferences and the time-attack clock. later() moves Robolectric's system clock forward,
 * so any elapsed time comes from it alone. The last test calls parseLevel.readFile and reads back
 * the level file it chose.
 */
package com.jalreto.game.Elements;

import static com.jalreto.game.Elements.GameRig.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Scores and stars of a win in each mode, the time-attack clock, the choice of level file. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    @Before
    public void setUp() {
        reset();
        launch();
    }

    private static void later(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private static int file() {
        return GameRig.<Integer>field(parseLevel.class, "binId");
    }

    @Test
    public void challengeWinScoresMovesOverParUnlocksTheNextOnceAndCountsTheGame() {
        GameMode.mode = GameMode.Mode.CHALLENGE;
        // Pack 0's last level, so the next level is in pack 1.
        DataLevel l = App.level = App.pack.get(0).get(99);
        StageGame.moves = 15;
        parseLevel.nb_moves = 10;
        // 15 moves over a par of 10 give a score of 1.5. The win marks the level done, unlocks
        // pack 1 level 0, saves it as the current level and counts one game.
        GameMode.onWin();
        assertEquals(1.5f, l.score, 0);
        assertSame(App.pack.get(1).get(0), App.nextLevel);
        assertTrue(new DataPack().get(0).get(99).done);
        assertTrue(new DataPack().get(1).get(0).unlocked);
        assertEquals(1, prefs().getInt("currentPack", 0));
        assertEquals(0, prefs().getInt("currentLevel", -1));
        assertEquals(1, prefs().getInt("prefGameCount", 0));

        // When the same level is won again while the current level points elsewhere, currentPack
        // and currentLevel stay as they are; showstar is set and a second game is counted.
        Util.currentPack = 0;
        Util.currentLevel = 5;
        StageGame.showstar = false;
        GameMode.onWin();
        assertEquals(3f, l.score, 0);
        assertTrue(StageGame.showstar);
        assertEquals(0, Util.currentPack);
        assertEquals(5, Util.currentLevel);
        assertEquals(2, prefs().getInt("prefGameCount", 0));
    }

    @Test
    public void arcadeWinAddsToTheRunningScoreAndRaisesTheBestOnly() {
        GameMode.mode = GameMode.Mode.ARCADE;
        GameMode.score = 0;
        // Moves equal to a par of 4 add 200, and 9 moves add 300, 500 in all.
        parseLevel.nb_moves = 4;
        StageGame.moves = 4;
        GameMode.onWin();
        assertEquals(200, GameMode.score, 0);
        StageGame.moves = 9;
        GameMode.onWin();
        assertEquals(500, GameMode.score, 0);
        assertEquals(500, prefs().getLong("bestScore_arcade", 0));
        // After the score is reset to 0, a win of 200 leaves the best at 500, and arcade wins
        // count no games.
        GameMode.score = 0;
        GameMode.onWin();
        assertEquals(500, prefs().getLong("bestScore_arcade", 0));
        assertEquals(0, prefs().getInt("prefGameCount", 0));
    }

    @Test
    public void timeAttackWinBanksFiveSecondsAnElementAndTheBestLevel() {
        GameMode.mode = GameMode.Mode.TIMEATTACK;
        GameMode.onEnter();
        GameMode.onReset();
        StageGame.lvl_ta = 3;
        StageGame.elements = 4;
        later(10000);
        // With 4 elements, 4×5000 = 20000 is banked after 10000 ms, so nextTime is
        // 46000+20000−10000 = 56000, and the next onReset takes it as maxTime.
        GameMode.onWin();
        assertEquals(46000 + 20000 - 10000, GameMode.nextTime);
        later(5000);
        GameMode.onReset();
        assertEquals(56000, GameMode.maxTime);
        // Winning level 2 after level 3 leaves the saved best level at 3.
        StageGame.lvl_ta = 2;
        GameMode.onWin();
        assertEquals(3, prefs().getInt("maxLevel_timeAttack", 0));
    }

    @Test
    public void timeAttackClockWaitsForGoThenCountsDownAndStopsWhilePaused() {
        GameMode.mode = GameMode.Mode.TIMEATTACK;
        GameMode.go123 = 0;
        GameMode.onEnter();
        GameMode.onReset();
        // 84 frames of 33 ms, 2772 ms in all, leave elapsedTime at 0, because the clock waits for
        // go.
        for (int i = 0; i < 84; i++) {
            later(33);
            GameMode.onAction();
        }
        assertEquals(0, GameMode.elapsedTime());
        later(10000);
        GameMode.onAction();
        assertEquals(1f, GameMode.go123, 0);
        assertEquals(10000, GameMode.elapsedTime());
        // Time between onPause and onUnPause is not counted; 46000−10000 leaves 36 s, shown as
        // "00:36".
        GameMode.onPause();
        later(5000);
        GameMode.onAction();
        GameMode.onUnPause();
        assertEquals(10000, GameMode.elapsedTime());
        assertEquals("00:36", GameMode.timeToString((int) ((GameMode.maxTime - GameMode.elapsedTime()) / 1000)));
        assertFalse(GameMode.timeOver);
    }

    @Test
    public void levelFilesFollowTheModeTheDifficultyAndTheTimeAttackLevel() {
        // Pack 2 level 0 in challenge loads file 100. Arcade hardness 1, 2 and 3 load 137, 139 and
        // 138, and time attack levels 1 and 7 load 141 and 143.
        App.level = App.pack.get(2).get(0);
        parseLevel.readFile(0, GameMode.Mode.CHALLENGE, 0);
        assertEquals(100, file());
        parseLevel.readFile(0, GameMode.Mode.ARCADE, 1);
        assertEquals(137, file());
        parseLevel.readFile(0, GameMode.Mode.ARCADE, 2);
        assertEquals(139, file());
        parseLevel.readFile(0, GameMode.Mode.ARCADE, 3);
        assertEquals(138, file());
        StageGame.lvl_ta = 1;
        parseLevel.readFile(1, GameMode.Mode.TIMEATTACK, 0);
        assertEquals(141, file());
        StageGame.lvl_ta = 7;
        parseLevel.readFile(7, GameMode.Mode.TIMEATTACK, 0);
        assertEquals(143, file());
        int[][] grid = parseLevel.level.bloc;
        // Undo all and the replay at time over load the level again.
        StageGame.noreset = false;
        // With noreset cleared, reading again loads the same file and an equal grid.
        parseLevel.readFile(7, GameMode.Mode.TIMEATTACK, 0);
        assertEquals(143, file());
        assertArrayEquals(grid, parseLevel.level.bloc);
    }
}
