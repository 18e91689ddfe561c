/*
 * Drives the game's menus through Robolectric with a Player, tapping at buffer coordinates and
 * checking what follows: the stage number, started intents, toasts, dialogs and saved preferences.
 * Each test starts after GameRig's reset() and chains its steps, so each tap depends on the stage
 * the earlier steps left on screen. The tests hold stage objects from StageManager.getStage(n) to
 * read their fields (quitting, layout labels) directly.
 */
package com.jalreto.game.Elements;

import static com.jalreto.game.Elements.GameRig.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.host.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menus: main menu and its quit popup, mode menu, settings. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void mainMenuOpensEachPlaceAndBackAsksBeforeQuitting() {
        Player p = tapWait(launch(), 271, 439);
        assertEquals(App.STAGE_SETTINGS, p.stage());
        // back() runs one frame; the SCREEN further frames let the change of stage finish before
        // stage() is read.
        p.back().frames(SCREEN);
        assertEquals(App.STAGE_MAIN, p.stage());
        // These three taps on the main menu start activities instead of changing stage: the
        // more-games class, a view of the facebook_page_url string, and a share chooser.
        p.tap(160, 317);
        assertEquals(MORE_GAMES, startedClass());
        p.tap(124, 439);
        assertEquals(p.activity.getString(R.string.facebook_page_url), nextStarted().getDataString());
        p.tap(197, 439);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, so its text is read from
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I am playing Elements, a sliding-block puzzle of the five elements.",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The cast shows stage 0 is the home stage; holding it lets the test watch its quitting
        // flag while Back opens and closes the quit popup.
        StageHome home = (StageHome) StageManager.getStage(0);
        // Back on the main menu does not leave; it sets quitting and shows the popup.
        p.back().frames(20);
        assertTrue(home.quitting);
        // The tap at 160,278 closes the popup and keeps the app running.
        tapWait(p, 160, 278);
        assertFalse(home.quitting);
        // The popup's button at 160,348 starts the more-games activity without finishing this one.
        p.back().frames(20).tap(160, 348);
        assertEquals(MORE_GAMES, startedClass());
        assertFalse(p.activity.isFinishing());
        // A current level is set first so the save on quit can be seen: the tap at 160,208
        // finishes the activity and 4 is found in the preferences.
        Util.currentLevel = 4;
        p.tap(160, 208);
        assertTrue(p.activity.isFinishing());
        assertEquals(4, prefs().getInt("currentLevel", 0));
        // relaunch destroys and rebuilds the activity; reaching the mode menu from the new one
        // checks the game starts again after a quit.
        assertEquals(App.STAGE_MENU, toModeMenu(p.relaunch()).stage());
    }

    @Test
    public void modeMenuShowsProgressAndBestsAndOpensUnlockedModes() {
        // Pack and level are stored from zero and shown one higher: pack 2 as "Pack 3", level 5 as
        // "Level 6".
        prefs().edit().putInt("currentPack", 2).putInt("currentLevel", 5)
                .putLong("bestScore_arcade", 1234).putInt("maxLevel_timeAttack", 7).commit();
        Player p = toModeMenu(launch());
        StageMode mode = (StageMode) StageManager.getStage(1);
        assertEquals("Pack 3", mode.layout.lblPackNumber.getText());
        assertEquals("Level 6", mode.layout.lblLevelNumber.getText());
        assertEquals("1234", mode.layout.lblArcadeScore.getText());
        assertEquals("7", mode.layout.lblChronoScore.getText());

        // While arcade and time attack are locked, their taps only show a toast and the mode menu
        // stays.
        p.tap(160, 245);
        assertEquals(p.activity.getString(R.string.res_locked_arcade), ShadowToast.getTextOfLatestToast());
        p.tap(160, 355);
        assertEquals(p.activity.getString(R.string.res_locked_timeattack), ShadowToast.getTextOfLatestToast());
        assertEquals(App.STAGE_MENU, p.frames(SCREEN).stage());

        // Challenge needs no unlock and opens level select.
        tapWait(p, 160, 135);
        assertEquals(App.STAGE_LEVELSELECT, p.stage());
        assertEquals(GameMode.Mode.CHALLENGE, GameMode.mode);
        p.back().frames(SCREEN);
        // After unlockModes the same taps open the difficulty stage for arcade and a game for time
        // attack.
        unlockModes();
        tapWait(p, 160, 245);
        assertEquals(App.STAGE_DIFFICULTY, p.stage());
        assertEquals(GameMode.Mode.ARCADE, GameMode.mode);
        p.back().frames(SCREEN);
        tapWait(p, 160, 355);
        assertEquals(App.STAGE_GAME, p.stage());
        assertEquals(GameMode.Mode.TIMEATTACK, GameMode.mode);
        // Back in the game, the tap at 160,377, then one more Back lead to the main menu, as the
        // last assertion checks.
        tapWait(p.back().frames(25), 160, 377);
        p.back().frames(SCREEN);
        assertEquals(App.STAGE_MAIN, p.stage());
    }

    @Test
    public void settingsToggleSoundMusicAndHdAndTwelveSoundTogglesUnlockGodMode() {
        Player p = tapWait(launch(), 271, 439);
        p.tap(160, 192);
        assertFalse(Game.getSoundEnable());
        // Eleven more taps make twelve in all; the even count leaves sound on again.
        for (int i = 0; i < 11; i++) {
            p.tap(160, 192);
        }
        assertTrue(Game.getSoundEnable());
        // After the twelve sound taps this tap sets godMode and toasts; the next tap in the same
        // place opens a dialog titled with the app's name.
        p.tap(160, 388);
        assertTrue(App.godMode);
        assertEquals("Yeah !", ShadowToast.getTextOfLatestToast());
        p.tap(160, 388);
        assertEquals("Elements", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The music row stops App.musicMain and saves engine.music as false; a second tap starts
        // the music again.
        p.tap(160, 252);
        assertFalse(App.musicMain.isPlaying());
        assertFalse(prefs().getBoolean("engine.music", true));
        p.tap(160, 252);
        assertTrue(App.musicMain.isPlaying());

        // The HD row asks for a restart first; Util.isHd turns true at the tap and back to false
        // on the negative button.
        p.tap(160, 312);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(p.activity.getString(R.string.res_mustrestart), Shadows.shadowOf(ask).getMessage().toString());
        assertTrue(Util.isHd);
        p.dialog("negative");
        assertFalse(Util.isHd);
        // The positive button applies HD and the buffer becomes 480 wide; 271,439 scaled by 1.5 is
        // 406.5,658.5, so after the restart frames the tap at 407,659 opens settings again.
        p.tap(160, 312).dialog("positive");
        assertTrue(App.getHDGraphics());
        assertEquals(480, Game.getBufferWidth());
        tapWait(p.frames(30), 407, 659);
        assertEquals(App.STAGE_SETTINGS, p.stage());
    }

    @Test
    public void settingsRowsAnswerAcrossTheirWidthAndNotBetweenThem() {
        Player p = tapWait(launch(), 271, 439);
        // Taps at y 222 and 282 fall between the rows at 192, 252 and 312 and change nothing,
        // while taps at x 20 and 300 within a row still toggle it.
        p.tap(300, 222).tap(20, 282);
        assertTrue(Game.getSoundEnable());
        assertTrue(Game.getMusicEnable());
        assertFalse(Util.isHd);
        p.tap(20, 172);
        assertFalse(Game.getSoundEnable());
        assertTrue(Game.getMusicEnable());
        p.tap(300, 272);
        assertFalse(Game.getMusicEnable());
        assertFalse(Game.getSoundEnable());
    }
}
