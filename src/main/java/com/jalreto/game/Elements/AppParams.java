/*
 * Start-up parameters for the engine, created by App.onCreateParameters. The HD preference sets a
 * scale multiplier of 1.5 or 1.0, a buffer of 480x720 or 320x480, and the "HD" or empty asset pack
 * name. The label font is chosen by language, and renderer, engine mode and orientation follow the
 * Android SDK level.
 */
package com.jalreto.game.Elements;

import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;

public final class AppParams extends AppParameters
{
    public AppParams() {
        super();
        Game.setMultiplier(App.getHDGraphics() ? 1.5f : 1.0f);
        LINK_MARKET_CUSTOM = "-Elements";
        // Analytics
        ANALYTICS_ENABLED = true;
        ANALYTICS_CHANNEL = "UA-00000000-0";
        // Defaults
        DEFAULT_BUTTON_TEXT_SIZE = Game.scalef(28);
        DEFAULT_BUTTON_TEXT_COLOR = 0xFF000000;
        ADMOB_MEDIATION_ID = "ADMOB_MEDIATION_ID_PLACEHOLDER";
        ADMOB_MEDIATION_REFRESH_TIME = 45000;
        DEFAULT_KEEPSCREENON_ENABLED = true;
        if (AssetsManager.language.equals("el")) {
			// Greek gets no label font file, Russian gets its own, and every other language uses
			// foo.ttf.
			DEFAULT_LABEL_TYPEFACE = null;
		} else if (AssetsManager.language.equals("ru")) {
			DEFAULT_LABEL_TYPEFACE = "survivant.ttf";
		} else {
			DEFAULT_LABEL_TYPEFACE = "foo.ttf";
		}
        // Renderer, engine mode and orientation switch at SDK thresholds: 4 or below, above 11,
        // and below 14.
        DEFAULT_RENDERER = Game.getAndroidSDKVersion() <= 4 ? 1 : 0; 
        DEFAULT_ENGINE_MODE = Game.getAndroidSDKVersion() > 11 ? 1 : 0;
        APP_ORIENTATION = Game.getAndroidSDKVersion() < 14 ? -1 : 7;
    }

    @Override
    public int getColorMode() {
        return Game.getAndroidSDKVersion() > 4 ? 2 : 1;
    }

    @Override
    public int getBufferHeight() {
        // Both buffer sides scale by 1.5 in HD: 320x480 becomes 480x720.
        return App.getHDGraphics() ? 720 : 480;
    }

    @Override
    public int getBufferWidth() {
        return App.getHDGraphics() ? 480 : 320;
    }

    @Override
    public String getPack() {
        return App.getHDGraphics() ? "HD" : "";
    }
}
