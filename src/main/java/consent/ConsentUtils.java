package consent;

import consentcore.ConsentComponents;
import consentcore.ConsentFormLoader;
import consentcore.FormShowListener;
import consentcore.LoadPreconditions;

import android.app.Activity;
import android.content.Context;

public abstract class ConsentUtils {

    /** Returns the Consent Information client. */
    public static ConsentInformation getConsentInfo(Context context) {
        // Each call goes back through ConsentComponents rather than keeping its own copy.
        return ConsentComponents.get(context).consentInformation();
    }

    /** Interface for consent info update callback. */
    public interface ConsentInfoCallback {
        void onConsentInfoReady(final ConsentForm consentForm);
    }

    /** Interface for consent error callback. */
    public interface ConsentErrorCallback {
        void onConsentError(final ConsentError error);
    }

    /**
     * Loads and shows the consent form, unless ads can already be requested; in that case the
     * callback is called at once with no error.
     */
    public static void gatherConsent(
            final Activity activity,
            final ConsentForm.Callback callback) {
        // When ads are already allowed no form is loaded, and the callback gets a null error.
        if (ConsentComponents.get(activity).consentInformation().canRequestAds()) {
            callback.onFinished(null);
            return;
        }
        ConsentFormLoader formLoader =
                ConsentComponents.get(activity).formLoader();
        // The preconditions are checked after the loader is fetched and before any form is loaded.
        LoadPreconditions.check();

        // The same callback receives both the result of the shown form and any load failure.
        formLoader.loadAndShow(
                new FormShowListener(activity, callback), callback::onFinished);
    }

    /**
     * Shows the privacy options form for users to modify their ad consent choices.
     */
    public static void showPrivacyOptions(
            Activity activity, final ConsentForm.Callback callback) {
        // Shows the form even when consent is not required; callers decide whether to offer it.
        ConsentComponents.get(activity)
                .formLoader()
                .showPrivacyOptionsForm(activity, callback);
    }
}
