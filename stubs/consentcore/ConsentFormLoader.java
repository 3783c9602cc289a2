/*
 * Stand-in for the ad-consent service's form loader. The form it serves shows nothing but a log
 * line: showing it records the user's answer, consent given unless a test sets it otherwise, and
 * ends with no error.
 */
package consentcore;

import android.app.Activity;
import android.util.Log;

import consent.ConsentForm;
import consent.ConsentUtils;

public class ConsentFormLoader {

    /** The answer the user gives on the form: whether ads are allowed. Only a test sets it. */
    public static boolean userAllowsAds = true;

    private final ConsentForm form;

    ConsentFormLoader(ConsentComponents.Information information) {
        form = (activity, callback) -> {
            Log.i("ConsentForm", "consent form shown");
            information.consentGiven = userAllowsAds;
            callback.onFinished(null);
        };
    }

    public void loadAndShow(ConsentUtils.ConsentInfoCallback success,
            ConsentUtils.ConsentErrorCallback failure) {
        success.onConsentInfoReady(form);
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.Callback callback) {
        form.show(activity, callback);
    }
}
