// Stand-in for the maker's engine (served by no registry): frames per second.
package com.jalreto.game.engine;

public enum GameRate {
    fast(30);

    final int fps;

    GameRate(int fps) {
        this.fps = fps;
    }
}
