/*
 * Drives level select, stage 4, with taps, drags and flicks. After each gesture it reads the
 * stage's fields: currentPack, scrolls, selected, decalageX and the arrow buttons on its layout.
 * open keeps the stage in a field for those reads. Each pack shows a list of 100 rows. Row n of
 * the screen sits at y 72 + 60n + 30, as GameRig.playRow taps it.
 */
package com.jalreto.game.Elements;

import static com.jalreto.game.Elements.GameRig.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.jalreto.game.engine.StageManager;
import com.jalreto.host.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Level select: packs side by side, a list of 100 levels each. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

    private StageChoosePackLevel select;

    @Before
    public void setUp() {
        reset();
    }

    private Player open() {
        Player p = toLevelSelect(launch());
        select = (StageChoosePackLevel) StageManager.getStage(4);
        return p;
    }

    /** A flick: down, one move, up, a frame apart, so the finger still moves when it lifts. */
    private static Player flick(Player p, float y1, float y2) {
        p.touch(MotionEvent.ACTION_DOWN, 160, y1);
        p.touch(MotionEvent.ACTION_MOVE, 160, (y1 + y2) / 2);
        p.touch(MotionEvent.ACTION_UP, 160, y2);
        return p.frames(60);
    }

    @Test
    public void arrowsAndSwipesChangePackListScrollsAndRowsOpenOrExplain() {
        Player p = open();
        assertEquals(App.STAGE_LEVELSELECT, p.stage());
        // The arrow at (303, 26) shows the next pack and the one at (29, 26) the previous. A 190
        // px drag left or right does the same.
        p.tap(303, 26);
        assertEquals(1, select.currentPack);
        p.tap(29, 26);
        assertEquals(0, select.currentPack);
        p.drag(250, 300, 60, 300).frames(10);
        assertEquals(1, select.currentPack);
        p.drag(60, 300, 250, 300).frames(10);
        assertEquals(0, select.currentPack);

        // The tap at y 160 lands on level 1-2, which is locked, so a toast gives the unlock rule
        // and the screen stays.
        p.tap(160, 160).frames(5);
        assertEquals(p.activity.getString(R.string.puzzle_level_unlock_rule), ShadowToast.getTextOfLatestToast());
        assertEquals(App.STAGE_LEVELSELECT, p.stage());

        // A slow 200 px drag up scrolls the list by about as much, while a flick carries it past
        // 1000.
        p.drag(160, 400, 160, 200).frames(10);
        assertEquals(200, select.scrolls[0], 10);
        flick(p, 400, 200);
        assertTrue(select.scrolls[0] > 1000);
        p.back().frames(SCREEN);
        assertEquals(App.STAGE_MENU, p.stage());

        // Coming back from the mode menu resets the list's scroll to the top.
        tapWait(p, 160, 135);
        assertEquals(0, select.scrolls[0], 0);
        playRow(p, 0);
        assertEquals(App.STAGE_GAME, p.stage());
        assertSame(App.pack.get(0).get(0), App.level);
    }

    @Test
    public void onlyAStillTapInsideTheListSelectsAndGodModeOpensLockedRows() {
        Player p = open();
        // A tap at x 10 falls outside the list, and a 15 px drag is not a still tap, so neither
        // selects a row.
        p.tap(10, 100).frames(5);
        p.drag(160, 100, 160, 85).frames(5);
        assertFalse(select.selected);
        assertEquals(App.STAGE_LEVELSELECT, p.stage());
        // With godMode set, the locked level 1-2 opens.
        App.godMode = true;
        playRow(p, 1);
        assertSame(App.pack.get(0).get(1), App.level);
    }

    @Test
    public void aShortSwipeSnapsBackAndTheEndPacksDoNotPullPastTheEnds() {
        Player p = open();
        // A 100 px swipe is too short to change the pack, and the offset snaps back to 0. A swipe
        // right on the first pack also stays put, and its previous arrow is hidden.
        p.drag(200, 300, 100, 300).frames(20);
        assertEquals(0, select.currentPack);
        assertEquals(0, select.decalageX, 1);
        p.drag(60, 300, 250, 300).frames(20);
        assertEquals(0, select.currentPack);
        assertFalse(select.layout.BtnPreviousPack.visible);

        p.back().frames(SCREEN);
        // Setting Util.currentPack before re-entering opens the last pack. There the next arrow is
        // hidden and a swipe left does not go past it.
        Util.currentPack = 37;
        tapWait(p, 160, 135);
        assertEquals(37, select.currentPack);
        assertFalse(select.layout.BtnNextPack.visible);
        p.drag(250, 300, 60, 300).frames(20);
        assertEquals(37, select.currentPack);
    }
}
