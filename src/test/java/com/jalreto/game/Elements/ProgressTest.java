/*
 * Checks saved progress after launch: a DataLevel written with save() and read back by a new
 * DataPack, the getNext chain through the levels and into the next pack, and Util's preferences
 * and bests.
 */
package com.jalreto.game.Elements;

import static com.jalreto.game.Elements.GameRig.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.jalreto.game.engine.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved progress: the level records, the order of the levels, the preferences. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @Before
    public void setUp() {
        reset();
        launch();
    }

    @Test
    public void aLevelRecordReadsBackAsSavedAndOnlyForThatLevel() {
        // A new DataPack has pack 0's first level unlocked, while its second level and pack 1's
        // first level are locked.
        DataPack fresh = new DataPack();
        assertTrue(fresh.get(0).get(0).unlocked);
        assertFalse(fresh.get(0).get(1).unlocked);
        assertFalse(fresh.get(1).get(0).unlocked);

        DataLevel l = App.pack.get(1).get(4);
        l.unlocked = true;
        l.done = true;
        l.time = 42;
        l.moves = 17;
        l.score = 1.5f;
        l.save();
        // A new DataPack reads the record back as saved, and pack 4 level 1 stays locked, so the
        // save did not carry over to another record.
        DataLevel back = new DataPack().get(1).get(4);
        assertTrue(back.unlocked && back.done);
        assertEquals(42, back.time);
        assertEquals(17, back.moves);
        assertEquals(1.5f, back.score, 0);
        assertFalse(new DataPack().get(4).get(1).unlocked);
    }

    @Test
    public void theNextLevelRunsOnIntoTheNextPackAndEndsAfterTheLast() {
        DataPack pack = App.pack;
        // After level 99 of a pack comes level 0 of the next pack; after pack 37's level 99
        // getNext gives null.
        assertSame(pack.get(0).get(1), pack.get(0).get(0).getNext());
        assertSame(pack.get(1).get(0), pack.get(0).get(99).getNext());
        assertNull(pack.get(37).get(99).getNext());
    }

    @Test
    public void preferencesKeepTheCurrentLevelCountsAndBests() {
        Activity ctx = Game.getContext();
        Util.currentPack = 3;
        Util.currentLevel = 42;
        Util.prefGameCount = 7;
        Util.prefAsk4RateNeverAskAgain = true;
        Util.savePreferences(ctx);
        // The fields are zeroed before loading so the assertions show the values came from the
        // preferences.
        Util.currentPack = Util.currentLevel = Util.prefGameCount = 0;
        Util.prefAsk4RateNeverAskAgain = false;
        Util.LoadPreferences(ctx);
        assertEquals(3, Util.currentPack);
        assertEquals(42, Util.currentLevel);
        assertEquals(7, Util.prefGameCount);
        assertTrue(Util.prefAsk4RateNeverAskAgain);

        // The arcade best is stored as a long: 12.9 is saved as 12, with the fraction dropped.
        Util.setScoreArcade(12.9f);
        Util.setMaxLevelTimeAttack(9);
        assertEquals(12, prefs().getLong("bestScore_arcade", 0));
        assertEquals(9, prefs().getInt("maxLevel_timeAttack", 0));
    }
}
