// Plain stand-in for the engine's ad providers.
package com.jalreto.game.engine;

public enum AdProvider {
    ADMOBMEDIATION
}
