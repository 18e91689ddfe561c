/*
 * Pins Rand's exact outputs after reset(), so any change to the generator shows here. reset()
 * replays the same sequence. nextInt(10) can be negative, as -8 shows, and nextInt(0) throws
 * ArithmeticException.
 */
package com.jalreto.game.Elements;

import static org.junit.Assert.*;

import com.jalreto.game.gamelib.tests.Rand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deterministic generator, as written: two multiply-with-carry states from fixed seeds. */
@RunWith(RobolectricTestRunner.class)
public class RandTest {

    @Test
    public void resetReplaysTheSameSequenceSignsIncluded() {
        Rand.reset();
        assertEquals(-1188301968, Rand.next());
        assertEquals(202749052, Rand.next());
        Rand.reset();
        assertEquals(-8, Rand.nextInt(10));
        assertEquals(2, Rand.nextInt(10));
        Rand.reset();
        assertEquals(0.17062083f, Rand.nextFloat(), 1e-7f);
        Rand.reset();
        // Six outputs are skipped so the next two booleans come out false, then true.
        for (int i = 0; i < 6; i++) {
            Rand.next();
        }
        assertFalse(Rand.nextBoolean());
        assertTrue(Rand.nextBoolean());
        try {
            Rand.nextInt(0);
            fail();
        } catch (ArithmeticException expected) {
        }
    }
}
