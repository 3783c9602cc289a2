/*
 * Stand-in for the ad-consent service's internals: shows the form it is handed.
 */
package consentcore;

import android.app.Activity;

import consent.ConsentForm;
import consent.ConsentUtils;

public class FormShowListener implements ConsentUtils.ConsentInfoCallback {

    private final Activity activity;
    private final ConsentForm.Callback callback;

    public FormShowListener(Activity activity, ConsentForm.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoReady(ConsentForm consentForm) {
        consentForm.show(activity, callback);
    }
}
