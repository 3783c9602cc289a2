/*
 * Robolectric tests of the hand-off from IntroActivity to the puzzle list: when it happens on the
 * looper clock, that it still happens with no active network, and that back on the intro screen
 * stops it.
 */
package com.alrotra.fruitpuzzle4kids;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void introOpensThePuzzleListAfterConsentAndASecond() {
        ActivityController<IntroActivity> intro = AppRun.startIntro();
        // Nothing has started at 900 ms, and the list has started by 1000 ms, so the launch waits
        // about a second of looper time.
        AppRun.idle(900);
        assertNull(shadowOf(intro.get()).getNextStartedActivity());
        AppRun.idle(100);
        PuzzleSelectionActivity list = AppRun.next(intro.get(), PuzzleSelectionActivity.class).get();
        assertTrue(intro.get().isFinishing());
        AppRun.waitForList(list);
        assertNotNull(list.findViewById(ViewIds.puzzleGrid));
    }

    @Test
    public void withNoNetworkTheConsentUpdateFailsAndTheListStillOpens() {
        ConnectivityManager cm = (ConnectivityManager) AppRun.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the consent update cannot reach the network. The test only
        // requires that the list still opens and loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<IntroActivity> intro = AppRun.startIntro();
        AppRun.idle(1000);
        AppRun.waitForList(AppRun.next(intro.get(), PuzzleSelectionActivity.class).get());
    }

    @Test
    public void backOnTheIntroScreenStopsThePendingLaunch() {
        ActivityController<IntroActivity> intro = AppRun.startIntro();
        // After back, twice the usual delay passes with nothing started, so the pending launch is
        // cancelled, not just delayed.
        intro.get().onBackPressed();
        AppRun.idle(2000);
        assertNull(shadowOf(intro.get()).getNextStartedActivity());
    }
}
