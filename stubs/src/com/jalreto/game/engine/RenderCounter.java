// Stand-in for the maker's engine (served by no registry): frames drawn in the last second.
package com.jalreto.game.engine;

import android.os.SystemClock;

public final class RenderCounter {
    private static long second;
    private static int frames, fps = 30;

    private RenderCounter() {
    }

    static void count() {
        long now = SystemClock.uptimeMillis();
        frames++;
        if (now - second >= 1000) {
            fps = second == 0 ? fps : frames;
            second = now;
            frames = 0;
        }
    }

    public static int getFPS() {
        return fps;
    }
}
