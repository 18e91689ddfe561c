// Stand-in for the maker's engine (served by no registry): starts backward, then flings forward.
package com.jalreto.game.engine.interpolation;

public class AnticipateInterpolator {
    private static final float TENSION = 2f;

    public float getInterpolation(float t) {
        return t * t * ((TENSION + 1) * t - TENSION);
    }
}
