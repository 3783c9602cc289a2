package com.alrotra.fruitpuzzle4kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import common.ViewIds;

/** Runs the app as a user does: from its launcher activity on. */
final class AppRun {

    private AppRun() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts IntroActivity with the launcher's intent. */
    static ActivityController<IntroActivity> startIntro() {
        // Each media source gets a 1000 ms length and no preparation delay, so the app's sounds
        // can be prepared in the tests.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The launcher intent carries the MAIN action and the LAUNCHER category, so the intro
        // starts as it would from the home screen.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // setup() takes the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(IntroActivity.class, launch).setup();
    }

    static void idle(long millis) {
        // This advances the main looper's fake clock and runs every task that falls due in the
        // span, including delayed starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Checks that the activity started a chooser over sharing the app's store link. */
    static void assertShareLink(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start or null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link is built from the app's own package name, so it holds under any application id.
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Starts the activity that the given one asked for, and checks its class. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // This consumes the intent, so the same start cannot be checked twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** From the launcher to the loaded puzzle list. */
    static PuzzleSelectionActivity openList() {
        ActivityController<IntroActivity> intro = startIntro();
        // The intro starts the list only after one second. LaunchTest checks that nothing has
        // started at 900 ms.
        idle(1000);
        PuzzleSelectionActivity list = next(intro.get(), PuzzleSelectionActivity.class).get();
        waitForList(list);
        return list;
    }

    /**
     * Runs the main looper until the condition holds, however slow the machine. The limit of ten
     * minutes only ends a wait for work that never finishes.
     */
    static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, because idle() below does not move the system clock.
        long end = System.currentTimeMillis() + 600_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // This runs the tasks already posted to the main thread without advancing the fake
            // clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives other threads time to progress; 20 ms keeps the loop from
                // spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the thumbnails to load and the list layout to replace the loading one. */
    static void waitForList(PuzzleSelectionActivity list) {
        // The grid exists only in the list layout, so finding it means the loading layout has been
        // replaced.
        waitFor(() -> list.findViewById(ViewIds.puzzleGrid) != null);
    }
}
