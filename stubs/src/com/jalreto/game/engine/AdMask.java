// Plain stand-in for the engine's mask over the ad banner's place: the stand-in banner takes none.
package com.jalreto.game.engine;

public final class AdMask {
    private AdMask() {
    }

    public static void onRender() {
    }
}
