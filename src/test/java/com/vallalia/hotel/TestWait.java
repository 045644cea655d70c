package com.vallalia.hotel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The tests' wait for what the app's background threads bring about. */
public final class TestWait {

    private TestWait() {
    }

    /**
     * Idles the main looper until the condition holds, 20 s at the most, and asserts it. The
     * condition is asked once a pass and its last answer asserted, so it may take what it checks.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        boolean met;
        while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(met);
    }
}
