/*
 * Plays arcade and time attack end to end from the mode menu and checks the score, the timer and
 * the saved bests. Each test reaches the mode menu and unlocks the modes first. file() reads
 * parseLevel's private binId through GameRig's field helper, so the level file that was loaded can
 * be checked after each step.
 */
package com.jalreto.game.Elements;

import static com.jalreto.game.Elements.GameRig.*;
import static org.junit.Assert.*;

import com.jalreto.game.Elements.layouts.LayoutEndGame;
import com.jalreto.game.engine.StageManager;
import com.jalreto.host.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Arcade and time attack, played from the mode menu. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {

    @Before
    public void setUp() {
        reset();
    }

    private static int file() {
        return GameRig.<Integer>field(parseLevel.class, "binId");
    }

    private static StageMode modeMenu() {
        return (StageMode) StageManager.getStage(1);
    }

    @Test
    public void arcadePlaysTheChosenDifficultyAndKeepsTheBestScore() {
        Player p = toModeMenu(launch());
        unlockModes();
        // Opens arcade, then picks the difficulty at 160,206: easy, which loads file 137.
        tapWait(tapWait(p, 160, 245), 160, 206);
        assertEquals(GameMode.Hardness.EASY, GameMode.hardness);
        assertEquals(137, file());
        // Solving the easy level gives 200 points, saved at once as the arcade best.
        solve(p).frames(70);
        assertEquals(200, GameMode.score, 0);
        assertEquals(200, prefs().getLong("bestScore_arcade", 0));

        // On the end screen the tap at 160,400 moves to hard (file 138) with a fresh board and no
        // moves; the score runs on to 400.
        tapWait(p, 160, 400);
        assertEquals(GameMode.Hardness.HARD, GameMode.hardness);
        assertEquals(138, file());
        assertFalse(App.level.won);
        assertEquals(0, StageGame.moves);
        solve(p).frames(70);
        assertEquals(400, GameMode.score, 0);
        tapWait(p, 160, 338);
        assertEquals(139, file());

        // Leaving the game returns to the difficulty stage, and the mode menu then shows the best,
        // 400.
        p.back().frames(25).tap(160, 377).frames(SCREEN);
        assertEquals(App.STAGE_DIFFICULTY, p.stage());
        p.back().frames(SCREEN);
        assertEquals("400", modeMenu().layout.lblArcadeScore.getText());
    }

    @Test
    public void timeAttackCountsDownBanksABonusAndEndsWithTheReplayAndTheBest() {
        Player p = toModeMenu(launch());
        unlockModes();
        tapWait(p, 160, 355);
        assertEquals(141, file());
        String start = board();
        DataMove m = DataSolution.get(0);
        // A slide made while the countdown runs leaves the board as it was; after 60 frames go123
        // reaches 1 and the clock holds 46000 ms.
        slide(p, m.x, m.y, m.d);
        assertEquals(start, board());
        p.frames(60);
        assertEquals(1f, GameMode.go123, 0);
        assertEquals(46000, GameMode.maxTime);
        solve(p).frames(70);
        assertTrue(App.level.won);
        // The time banked by the win is nextTime minus maxTime plus the time used, about 5000 ms
        // for each element, within a second.
        long bonus = GameMode.nextTime - GameMode.maxTime + GameMode.elapsedTime();
        assertEquals(StageGame.elements * 5000, bonus, 1000);
        assertEquals(1, prefs().getInt("maxLevel_timeAttack", 0));

        // The next level takes the banked time as its budget; budget/33 frames (33 ms each) plus
        // 30 let that budget run out.
        long budget = GameMode.nextTime;
        p.tap(160, 327).frames(2);
        assertEquals(2, StageGame.lvl_ta);
        assertEquals(budget, GameMode.maxTime);
        assertFalse(App.level.won);
        p.frames((int) (budget / 33) + 30);
        assertTrue(GameMode.timeOver);
        // 450 more frames bring the end screen: "Time over", level 2 reached, and a "Retry"
        // button.
        p.frames(450);
        assertTrue(App.level.won);
        LayoutEndGame end = field(StageManager.getStage(3), "layoutEndGame");
        assertEquals("Time over", end.lblTitle.getText());
        assertEquals("2", end.lblMovesInfo.getText());
        assertEquals("Retry", end.BtnNextGame.getLabel().getText());

        // Retry starts over at level 1 with the clock reset; the mode menu then shows 1, the best
        // level saved.
        p.tap(160, 327).frames(2);
        assertEquals(1, StageGame.lvl_ta);
        assertFalse(App.level.won);
        assertFalse(GameMode.timeOver);
        p.back().frames(25).tap(160, 377).frames(SCREEN);
        assertEquals(App.STAGE_MENU, p.stage());
        assertEquals("1", modeMenu().layout.lblChronoScore.getText());
    }
}
