// Stand-in for the maker's engine (served by no registry): the parameters a game hands the engine.
package com.jalreto.game.engine;

public class AppParameters {
    public String LINK_MARKET_CUSTOM;
    public boolean ANALYTICS_ENABLED;
    public String ANALYTICS_CHANNEL;
    public float DEFAULT_BUTTON_TEXT_SIZE;
    public int DEFAULT_BUTTON_TEXT_COLOR;
    public int DEFAULT_BUTTON_SOUND;
    public String ADMOB_MEDIATION_ID;
    public int ADMOB_MEDIATION_REFRESH_TIME;
    public boolean DEFAULT_KEEPSCREENON_ENABLED;
    /** A font file in the assets, or null for the default typeface. */
    public String DEFAULT_LABEL_TYPEFACE;
    public int DEFAULT_RENDERER;
    public int DEFAULT_ENGINE_MODE;
    public int APP_ORIENTATION;

    public int getColorMode() {
        return 2;
    }

    public int getBufferWidth() {
        return 320;
    }

    public int getBufferHeight() {
        return 480;
    }

    /** The asset pack's name: numbered art is read from "pak" followed by it. */
    public String getPack() {
        return "";
    }
}
