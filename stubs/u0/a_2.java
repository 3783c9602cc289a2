/*
 * Stand-in for the ads SDK's interstitial ad. Loading always succeeds; showing writes one log line
 * (tag "InterstitialAd") and reports the dismissal at once.
 */
package u0;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class a_2 {

    private final String adUnitId;
    private h0.l_2 callback;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an interstitial and hands it to the callback. */
    public static void b(Context context, String adUnitId, h0.g_2 request, b_2 loadCallback) {
        loadCallback.b(new a_2(adUnitId));
    }

    /** Keeps the full-screen callback. */
    public void c(h0.l_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity. */
    public void e(Activity activity) {
        Log.i("InterstitialAd", "interstitial shown: " + adUnitId);
        if (callback != null) {
            callback.b();
        }
    }
}
