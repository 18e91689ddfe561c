// Stand-in for the maker's engine (served by no registry): a value moving from one number to another
// over a number of frames, shaped by an interpolator.
package com.jalreto.game.engine;

import com.jalreto.game.engine.interpolation.AnticipateInterpolator;

public class Animation {
    private static final int FRAMES = 15;
    private final float from, to;
    private final AnticipateInterpolator interpolator;
    private final int delay;
    private long start = -1;

    /** delay is a number of frames to wait before moving. */
    public Animation(float from, float to, AnticipateInterpolator interpolator, int delay) {
        this.from = from;
        this.to = to;
        this.interpolator = interpolator;
        this.delay = delay;
    }

    public void start() {
        start = Game.tick;
    }

    public float getValue() {
        float t = Math.max(0, Math.min(1, (Game.tick - start - delay) / (float) FRAMES));
        return from + (to - from) * interpolator.getInterpolation(t);
    }

    public boolean hasFinish() {
        return start >= 0 && Game.tick - start - delay >= FRAMES;
    }
}
