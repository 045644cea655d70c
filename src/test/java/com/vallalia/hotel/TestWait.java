package com.vallalia.hotel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The tests' wait for what the app's background threads bring about. */
public final class TestWait {

    private TestWait() {
    }

    /**
     * Lets the main looper run 20 ms of its time and the background threads 20 ms of theirs, up to
     * 300 times, until the condition holds, and asserts it. The condition is asked once a pass and
     * its last answer asserted, so it may take what it checks.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met;
        // The condition is asked before each pass, so one that already holds costs no wait. At
        // most 300 passes, about 6 s of sleep and 6 s of main-looper clock.
        for (int i = 0; !(met = done.getAsBoolean()) && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(met);
    }
}
