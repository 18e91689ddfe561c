// Plain stand-in for the engine's ad banner: shown or hidden, nothing fetched.
package com.jalreto.game.engine;

public class AdLayout {
    public boolean visible;
}
