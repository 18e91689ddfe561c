package com.jalreto.game.Elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalreto.game.engine.StageManager;
import com.jalreto.host.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheMainMenuWithMusic() {
        Player p = new Player().launch();
        assertEquals(App.STAGE_MAIN, p.stage());
        assertTrue(StageManager.getStage(App.STAGE_SETTINGS - 1) instanceof StageSettings);
        assertTrue(App.musicMain.isPlaying());
    }
}
