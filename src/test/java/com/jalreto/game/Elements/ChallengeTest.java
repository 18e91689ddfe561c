/*
 * Plays challenge levels end to end through the Player host. It taps and drags at buffer
 * coordinates, then runs frames so animations and screen changes finish. After that it reads the
 * static state in App, StageGame and GameMode and the saved preferences. Stage 3 is the game stage
 * and stage 5 the end-pack stage, as LaunchTest's order shows. Dialogs are read through
 * Robolectric's ShadowDialog, so a dialog counts as new only when getLatestDialog returns a
 * different object.
 */
package com.jalreto.game.Elements;

import static com.jalreto.game.Elements.GameRig.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;

import com.jalreto.game.Elements.layouts.LayoutEndGame;
import com.jalreto.game.Elements.layouts.LayoutEndPack;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.host.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** Challenge play: winning, undo, hint, pause, tutorial, the end of the packs. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @Before
    public void setUp() {
        reset();
    }

    /** Opens the last level of pack (0-based) from level select, as a player who got that far. */
    private static Player playLastLevelOf(int pack) {
        // Seeded before launch, because the level is read from the preferences at launch. The
        // unlock is set on the in-memory pack afterwards, and the tap at y 406 then lands on level
        // 99's row.
        prefs().edit().putInt("currentPack", pack).putInt("currentLevel", 99).commit();
        Player p = toLevelSelect(launch());
        App.pack.get(pack).get(99).unlocked = true;
        return tapWait(p, 160, 406);
    }

    private static String message() {
        return Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void winningShowsTheResultSavesProgressAndLeadsToTheNextPack() {
        Player p = playLastLevelOf(0);
        DataLevel level = App.pack.get(0).get(99);
        assertSame(level, App.level);
        String start = board();
        // Seventy frames let the last slide end and the result screen appear.
        solve(p).frames(70);
        LayoutEndGame end = field(StageManager.getStage(3), "layoutEndGame");
        assertEquals("Well done!", end.lblTitle.getText());
        assertEquals("" + StageGame.moves, end.lblMovesInfo.getText());
        // The clock shows under ten seconds, as the level is solved at once.
        assertTrue(end.lblTimeInfo.getText().matches("00:0\\d"));
        assertEquals("Next pack", end.BtnNextGame.getLabel().getText());
        assertTrue(level.done);
        // Par moves: a score of 1, three stars.
        assertEquals(1f, level.score, 0);
        // new DataPack() reads the saved progress afresh, so these checks show it was written out
        // and not only kept in memory.
        assertTrue(new DataPack().get(1).get(0).unlocked);
        assertTrue(new DataPack().get(0).get(99).done);
        assertEquals(1, prefs().getInt("currentPack", 0));
        assertEquals(0, prefs().getInt("currentLevel", -1));
        // The end of a pack asks for a rating.
        ShadowDialog.getLatestDialog().dismiss();

        // Retry at y 390 restores the level's start with no moves and no win. Next pack at y 327
        // then loads level 0 of pack 1.
        tapWait(p, 160, 390);
        assertFalse(level.won);
        assertEquals(0, StageGame.moves);
        assertEquals(start, board());
        solve(p).frames(70).tap(160, 327).frames(5);
        assertSame(App.pack.get(1).get(0), App.level);
        assertFalse(App.level.won);
        assertNotEquals(start, board());
    }

    @Test
    public void winAtTwiceTheParShowsTwoStars() {
        Player p = toLevelSelect(launch());
        App.pack.get(0).get(1).unlocked = true;
        DataMove m = DataSolution.get(0);
        // A detour to the right, then a slide back from the cell it reaches, solves the level in
        // two moves. The test treats this as twice the par, giving a score of 2.
        slide(playRow(p, 1), m.x, m.y, 1);
        slide(p, m.x + 1, m.y, 3).frames(70);
        assertEquals(2f, App.level.score, 0);
        // The star bitmap gets a description so that the shadow canvas's text log names it on each
        // draw. Splitting with limit -1 keeps trailing empty parts, so length - 1 counts the stars
        // drawn.
        ShadowLegacyBitmap star = Shadow.extract(StageGame.star);
        star.setDescription("STAR");
        ShadowLegacyCanvas canvas = Shadow.extract(GameRig.<Canvas>field(Game.class, "canvas"));
        StageManager.getStage(3).onRender();
        assertEquals(2, canvas.getDescription().split("STAR", -1).length - 1);
    }

    @Test
    public void undoTakesBackOneMoveAndUndoAllTheLevel() {
        Player p = playFirstLevel(launch());
        String start = board();
        String[] after = wander(p, 2);
        assertNotEquals(start, after[0]);
        assertNotEquals(after[0], after[1]);
        assertEquals(2, StageGame.moves);
        // The button at (244, 27) undoes one move. Back opens the pause menu, where (160, 195)
        // undoes the whole level and resumes play.
        p.tap(244, 27).frames(2);
        assertEquals(1, StageGame.moves);
        assertEquals(after[0], board());
        p.back().frames(25).tap(160, 195).frames(25);
        assertEquals(start, board());
        assertEquals(0, StageGame.moves);
        assertFalse(GameMode.paused);
    }

    @Test
    public void hintAsksThenReplaysTheSolutionOncePerDay() {
        Player p = playFirstLevel(launch());
        // The button at (299, 27) asks first, because this level's solution has not been shown
        // yet.
        p.tap(299, 27).frames(2);
        assertEquals(p.activity.getString(R.string.res_ask_solution), message());
        // On level 1-1 the replay starts at once, with no tutorial.
        p.dialog("positive");
        assertFalse(StageGame.tutorial.visible);
        p.frames(150);
        assertTrue(App.level.won);
        assertTrue(SolutionManager.hasSolution(App.level.getKey()));
        assertEquals(3f, App.level.score, 0);

        // Retry: a solution once shown replays without asking.
        Dialog asked = ShadowDialog.getLatestDialog();
        // After the win, Retry and a second hint replay the solution with no new dialog. The
        // latest dialog stays the same object.
        tapWait(p.frames(40), 160, 390).frames(110).tap(299, 27).frames(150);
        assertSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(App.level.won);

        // Next level, the same day.
        p.frames(40).tap(160, 327).frames(25).tap(299, 27).frames(2);
        assertTrue(message().startsWith("You have already seen today's solution."));
    }

    @Test
    public void pauseStopsTheClockAndOffersContinueMoreGamesAndQuit() {
        Player p = playFirstLevel(launch());
        // While paused, 60 frames pass with no change to the elapsed time. In the pause menu,
        // (160, 135) continues, (160, 315) starts the more-games activity and (160, 377) quits to
        // level select.
        p.back().frames(25);
        assertTrue(GameMode.paused);
        long t = GameMode.elapsedTime();
        p.frames(60);
        assertEquals(t, GameMode.elapsedTime());
        p.tap(160, 135).frames(25);
        assertFalse(GameMode.paused);
        assertTrue(GameMode.elapsedTime() > t);
        p.back().frames(25).tap(160, 315);
        assertEquals(MORE_GAMES, startedClass());
        tapWait(p, 160, 377);
        assertEquals(App.STAGE_LEVELSELECT, p.stage());
    }

    @Test
    public void tutorialShowsOnTheFirstLevelOnlyAndHoldsThePlayUntilDone() {
        Player p = playRow(toLevelSelect(launch()), 0);
        assertTrue(StageGame.tutorial.visible);
        String start = board();
        // Moves wait until it has played.
        solve(p);
        assertEquals(start, board());
        p.frames(110);
        assertFalse(StageGame.tutorial.visible);
        solve(p).frames(70).tap(160, 327).frames(5);
        assertEquals(1, App.level.getIndex());
        assertFalse(StageGame.tutorial.visible);
    }

    @Test
    public void endPackScreenAfterTheLastLevelRatesSharesAndGoesBack() {
        // Pack 37 is the last one, so Next after its last level leads to the end-pack screen, not
        // to another level.
        Player p = playLastLevelOf(37);
        solve(p).frames(70);
        ShadowDialog.getLatestDialog().dismiss(); // the rating prompt of a pack's end
        p.tap(160, 327).frames(5);
        assertEquals(App.STAGE_ENDPACK, p.stage());
        LayoutEndPack end = field(StageManager.getStage(5), "layout");
        assertEquals("Pack 38 / 38", end.lblProgress.getText());
        // The button at y 248 opens the store page, and the one at y 308 opens a share chooser.
        p.tap(160, 248);
        assertEquals("market://details?id=com.jalreto.game.Elements", nextStarted().getDataString());
        p.tap(160, 308);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        p.back().frames(2);
        assertEquals(App.STAGE_LEVELSELECT, p.stage());
        // The modes still open their levels, with no level left in challenge.
        unlockModes();
        // Back from level select leads to the mode menu, where (160, 355) still opens a game even
        // with no challenge level left.
        tapWait(p.back().frames(SCREEN), 160, 355);
        assertEquals(App.STAGE_GAME, p.stage());
    }

    @Test
    public void endOfPackRatingPromptKeepsToNeverAskAgain() {
        // With the never-ask flag set, winning a pack's last level shows no dialog at all.
        prefs().edit().putBoolean("prefAsk4RateNeverAskAgain", true).commit();
        solve(playLastLevelOf(0)).frames(70);
        assertTrue(App.level.won);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void oneNewSolutionADayWhileShownOnesStayOpen() {
        launch();
        assertTrue(SolutionManager.canAskSolution());
        SolutionManager.setAskedSolutionDate(5);
        long asked = prefs().getLong("solutionAskedDate", 0);
        // No date was stored before, so the default of minus one day lets the first ask through.
        assertEquals(System.currentTimeMillis(), asked, 10000);
        assertTrue(SolutionManager.hasSolution(5));
        assertFalse(SolutionManager.hasSolution(1005));
        assertFalse(SolutionManager.canAskSolution());
        SolutionManager.doNoSolutionDialog();
        // Just under a day remains, and rounding up to whole minutes gives 1440 minutes, shown as
        // 24 h 00 min.
        assertTrue(message().endsWith("comes in 24 h 00 min."));

        // Moving the date back a day opens a new ask. Showing level 5 again keeps it open, because
        // only a level not shown before stores a new date, as level 6 does.
        prefs().edit().putLong("solutionAskedDate", asked - SolutionManager.DAY).commit();
        assertTrue(SolutionManager.canAskSolution());
        SolutionManager.setAskedSolutionDate(5);
        assertTrue(SolutionManager.canAskSolution());
        SolutionManager.setAskedSolutionDate(6);
        assertFalse(SolutionManager.canAskSolution());
    }
}
