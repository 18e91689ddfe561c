// Stand-in for the maker's engine (served by no registry): the speed of a finger from the positions it
// was given and the time between them.
package com.jalreto.game.engine;

import android.os.SystemClock;

public final class VelocityTracker {
    private static final long WINDOW = 100;
    private final long[] times = new long[2];
    private final float[] ys = new float[2];
    private int count;
    private float yVelocity;

    public static VelocityTracker obtain() {
        return new VelocityTracker();
    }

    public void addMovement(float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (count == 0 || now - times[1] > WINDOW) {
            count = 0;
        }
        times[0] = times[1];
        ys[0] = ys[1];
        times[1] = now;
        ys[1] = y;
        count = Math.min(2, count + 1);
    }

    /** Velocity in pixels per units milliseconds, from the last two positions. */
    public void computeCurrentVelocity(int units) {
        long dt = times[1] - times[0];
        yVelocity = count < 2 || dt <= 0 ? 0 : (ys[1] - ys[0]) * units / dt;
        count = 0;
    }

    public float getYVelocity() {
        return yVelocity;
    }
}
