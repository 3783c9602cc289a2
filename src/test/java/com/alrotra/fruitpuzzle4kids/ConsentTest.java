/*
 * Robolectric tests of the consent step that runs as the intro screen starts. The number of log
 * entries under the ConsentForm tag serves as the number of forms shown. The tests read
 * IntroActivity's static consentInfo, introAd and typeface to see what the app decided. Tests that
 * need the exit screen go from the list through back to PauseActivity, where they check the view
 * with id setCId2.
 */
package com.alrotra.fruitpuzzle4kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import app.main.ResIdsSetC;
import consent.ConsentInformation.ConsentStatus;
import consentcore.ConsentFormLoader;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Robolectric resets ShadowLog between tests, so each test counts from zero. The last test
     * relies on this when it expects no form.
     */
    private static long formsShown() {
        return ShadowLog.getLogsForTag("ConsentForm").size();
    }

    /**
     * Goes from the launcher to the loaded list, presses back, and starts the PauseActivity that
     * the list asked for.
     */
    private static PauseActivity openExitScreen() {
        PuzzleSelectionActivity list = AppRun.openList();
        list.onBackPressed();
        return AppRun.next(list, PauseActivity.class).get();
    }

    @Test
    public void onAnEmulatorTheFormShowsBeforeTheAdsAndAgainFromPrivacyOptions() {
        // With this fingerprint the test expects consent to be REQUIRED. The last test keeps the
        // default fingerprint and expects NOT_REQUIRED, with no form at all.
        ShadowBuild.setFingerprint("generic/sdk_phone/emulator:15");
        // introAd is static and outlives a test, so it is cleared first. Otherwise a value left
        // over from an earlier test would pass the assertNotNull below without this run creating
        // it.
        IntroActivity.introAd = null;
        AppRun.startIntro();
        assertEquals(1, formsShown());
        assertEquals(ConsentStatus.REQUIRED, IntroActivity.consentInfo.getStatus());
        assertTrue(IntroActivity.consentInfo.canRequestAds());
        assertNotNull(IntroActivity.introAd);

        PauseActivity pause = openExitScreen();
        View privacy = pause.findViewById(ResIdsSetC.setCId2);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        // A click on the visible setCId2 view must bring up a second form.
        privacy.performClick();
        assertEquals(2, formsShown());
    }

    @Test
    public void whenTheFormEndsWithoutConsentTheListOpensWithNoAds() {
        ShadowBuild.setFingerprint("generic/sdk_phone/emulator:15");
        // The loader's flag is static, so the finally block puts it back to true; otherwise later
        // tests would run with ads refused.
        ConsentFormLoader.userAllowsAds = false;
        IntroActivity.introAd = null;
        // typeface is cleared so that the assertNotNull below proves the list loaded it in this
        // run, even though no ad was created.
        IntroActivity.typeface = null;
        try {
            ActivityController<IntroActivity> intro = AppRun.startIntro();
            assertEquals(1, formsShown());
            AppRun.idle(1000);
            AppRun.waitForList(AppRun.next(intro.get(), PuzzleSelectionActivity.class).get());
            assertNotNull(IntroActivity.typeface);
            assertNull(IntroActivity.introAd);
        } finally {
            ConsentFormLoader.userAllowsAds = true;
        }
    }

    @Test
    public void whenConsentIsNotRequiredNoFormShowsAndThePrivacyButtonIsGone() {
        PauseActivity pause = openExitScreen();
        assertEquals(0, formsShown());
        assertEquals(ConsentStatus.NOT_REQUIRED, IntroActivity.consentInfo.getStatus());
        assertEquals(View.GONE, pause.findViewById(ResIdsSetC.setCId2).getVisibility());
    }
}
