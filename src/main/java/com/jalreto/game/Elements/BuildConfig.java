package com.jalreto.game.Elements;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
