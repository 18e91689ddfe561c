// Stand-in for the maker's engine (served by no registry): small helpers for numbers and colours.
package com.jalreto.game.engine;

import android.graphics.Color;

import java.util.Random;

public final class MathUtils {
    private static final Random random = new Random();

    private MathUtils() {
    }

    /** A random int from 0 to n - 1. */
    public static int randomi(int n) {
        return random.nextInt(n);
    }

    public static float lerpLinear(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public static float lerpAccelerate(float a, float b, float t) {
        return a + (b - a) * t * t;
    }

    public static float lerpDecelerate(float a, float b, float t) {
        return a + (b - a) * (1 - (1 - t) * (1 - t));
    }

    /** A colour from alpha, red, green and blue between 0 and 1. */
    public static int argb(float a, float r, float g, float b) {
        return Color.argb((int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (b * 255));
    }
}
