package com.jalreto.game.gamelib.tests;

public class Rand {
    static int m_z = 1111;
    static int m_w = 1387;
    public static void reset() {
        m_z = 1111;
        m_w = 1387;
    }
    public static int next() {
        // Advance both multiply-with-carry states.
        m_z = 36969 * (m_z & 0xffff) + (m_z >> 16);
        m_w = 18000 * (m_w & 0xffff) + (m_w >> 16);
        // Combine them into one int, which may be negative.
        return (m_z << 16) + m_w;
    }
    public static int nextInt(int maximum) {
        // Java's remainder keeps the sign of next(), so results span -(maximum-1) to maximum-1; a
        // zero maximum throws ArithmeticException.
        return next() % maximum;
    }
    public static float nextFloat() {
        // Generate 2 positives numbers.
        int p1 = next();
        int p2 = next();
        if (p1 < 0)
            p1 = -p1;
        if (p2 < 0)
            p2 = -p2;
        // The smaller value is the numerator so the result stays within 0-1.
        if (p1 < p2)
            return (float) p1 / (float) p2;
        else
            return (float) p2 / (float) p1;
    }
    public static boolean nextBoolean() {
        // A negative odd value leaves -1 here, so only positive odd values give true.
        return (((next()) % 2) == 1);
    }
}
