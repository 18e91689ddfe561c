/*
 * Checks the activity around the stages. It covers the order of stages, the main music, the rating
 * prompt driven by prefGameCount, the options menu items, and what pausing the activity does to
 * the clock and the music. relaunch reruns the launch on the same Player, so a prompt's appearance
 * is judged by whether ShadowDialog's latest dialog changed.
 */
package com.jalreto.game.Elements;

import static com.jalreto.game.Elements.GameRig.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.jalreto.game.engine.StageManager;
import com.jalreto.host.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The activity around the game: launch, options menu, rating prompt, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void launchShowsTheMainMenuWithMusic() {
        // Uses Player directly rather than GameRig.launch, so the game's static state is not reset
        // after launch.
        Player p = new Player().launch();
        assertEquals(App.STAGE_MAIN, p.stage());
        // These indexes are the stage numbers the other tests use: 3 is the game, 4 level select
        // and 5 the end-pack screen.
        Class<?>[] order = {StageHome.class, StageMode.class, StageDifficulty.class, StageGame.class,
                StageChoosePackLevel.class, StageEndPack.class, StageSettings.class};
        for (int i = 0; i < order.length; i++) {
            assertSame(order[i], StageManager.getStage(i).getClass());
        }
        assertTrue(App.musicMain.isPlaying());
        // The rating prompt comes once for each ten challenge wins.
        assertNull(ShadowDialog.getLatestDialog());
        // Counts of 10 and 20 show the prompt and 19 does not. The latest dialog stays the same
        // object at 19.
        prefs().edit().putInt("prefGameCount", 10).commit();
        p.relaunch();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertNotNull(asked.findViewById(R.id.btnAskYes));
        asked.dismiss();
        prefs().edit().putInt("prefGameCount", 19).commit();
        p.relaunch();
        assertSame(asked, ShadowDialog.getLatestDialog());
        prefs().edit().putInt("prefGameCount", 20).commit();
        p.relaunch();
        assertNotSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void optionsMenuQuitsMoreGamesAboutAndPrivacy() {
        Player p = toModeMenu(launch());
        // From the mode menu, item 0 only returns to the main menu. Items 2, 3 and 4 start more
        // games, show the about dialog and open the privacy page.
        p.menu(0);
        assertEquals(App.STAGE_MAIN, p.stage());
        assertFalse(p.activity.isFinishing());
        p.menu(2);
        assertEquals(MORE_GAMES, startedClass());
        p.menu(3);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Elements", Shadows.shadowOf(about).getTitle().toString());
        p.menu(4);
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(p.activity.getString(R.string.privacy_policy_url), privacy.getDataString());
        Util.currentLevel = 7;
        // Item 0 on the main menu finishes the activity and saves Util.currentLevel to the
        // preferences.
        p.menu(0);
        assertTrue(p.activity.isFinishing());
        assertEquals(7, prefs().getInt("currentLevel", 0));
    }

    @Test
    public void ratingPromptYesOpensTheStoreAndNoAsksAgainUnlessTicked() {
        prefs().edit().putInt("prefGameCount", 10).commit();
        Player p = launch();
        // No without the tick closes the prompt, stores false and starts nothing. Ticking first
        // stores true, and a later count of 30 then shows no new prompt.
        p.dialog("btnAskNo");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs().getBoolean("prefAsk4RateNeverAskAgain", true));
        assertNull(nextStarted());

        prefs().edit().putInt("prefGameCount", 20).commit();
        p.relaunch().dialog("chkNeverAskAgain").dialog("btnAskNo");
        assertTrue(prefs().getBoolean("prefAsk4RateNeverAskAgain", false));
        prefs().edit().putInt("prefGameCount", 30).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        p.relaunch();
        assertSame(before, ShadowDialog.getLatestDialog());

        prefs().edit().putBoolean("prefAsk4RateNeverAskAgain", false).putInt("prefGameCount", 40).commit();
        // Yes opens the store page and also stores the never-ask flag.
        p.relaunch().dialog("btnAskYes");
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalreto.game.Elements", store.getDataString());
        assertTrue(prefs().getBoolean("prefAsk4RateNeverAskAgain", false));
    }

    @Test
    public void pausingTheActivityStopsTheClockAndTheMusicUntilResumed() {
        Player p = playFirstLevel(launch());
        long t = GameMode.elapsedTime();
        p.pause();
        assertFalse(App.musicMain.isPlaying());
        // Five seconds pass on the clock while paused. After resume, the elapsed time must still
        // match the value before the pause, within 100 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        p.resume();
        assertTrue(App.musicMain.isPlaying());
        assertEquals(t, GameMode.elapsedTime(), 100);
    }
}
