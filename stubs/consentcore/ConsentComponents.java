/*
 * Stand-in for the ad-consent service's internals, which can't be had here. One consent state per
 * application (so per process); the form gives consent at once.
 */
package consentcore;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import consent.ConsentError;
import consent.ConsentInformation;
import consent.ConsentRequest;
import consent.ConsentRequestParams;

public final class ConsentComponents {

    private static ConsentComponents instance;

    private final Context appContext;
    private final Information consentInformation = new Information();
    private final ConsentFormLoader formLoader = new ConsentFormLoader(consentInformation);

    private ConsentComponents(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized ConsentComponents get(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ConsentComponents(appContext);
        }
        return instance;
    }

    public ConsentInformation consentInformation() {
        return consentInformation;
    }

    public ConsentFormLoader formLoader() {
        return formLoader;
    }

    /** The consent status and whether the user gave consent on the form. */
    static final class Information implements ConsentInformation {

        private ConsentStatus status = ConsentStatus.UNKNOWN;
        boolean consentGiven;

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED || consentGiven;
        }

        @Override
        public ConsentStatus getStatus() {
            return status;
        }

        @Override
        public void requestConsentUpdate(Activity activity, ConsentRequest params,
                ConsentUpdateListener listener, ConsentUpdateFailureListener failureListener) {
            ConnectivityManager cm =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                failureListener.onConsentUpdateFailure(new ConsentError("No network connection"));
                return;
            }
            // The status is decided locally from the request parameters, where the real service
            // asks its server.
            status = new ConsentRequestParams.Builder(activity).build().isConsentRequired()
                    ? ConsentStatus.REQUIRED
                    : ConsentStatus.NOT_REQUIRED;
            listener.onConsentUpdateSuccess();
        }
    }
}
