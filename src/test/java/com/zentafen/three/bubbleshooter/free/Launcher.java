/*
 * Runs the nested Start class through JUnitCore from a plain main method, so Robolectric hosts the
 * launch outside a test run.
 */
package com.zentafen.three.bubbleshooter.free;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches EntryActivity under Robolectric (the Android host here) as the launcher does
 * (create, start, resume); with -Drobolectric.logging=stdout the app's log is printed. Not a test:
 * README's start command runs it, the test command does not.
 */
public class Launcher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "EntryActivity started." : "EntryActivity failed to start.");
        // Exit status 0 on success and 1 on failure, for the calling shell to check.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void launch() {
            Robolectric.buildActivity(EntryActivity.class).create().start().resume();
            // Idling runs whatever the start posted to the main looper before the launch counts as
            // done.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
