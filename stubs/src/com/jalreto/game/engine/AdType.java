// Plain stand-in for the engine's ad banner types.
package com.jalreto.game.engine;

public enum AdType {
    BANNER, SMARTBANNER
}
