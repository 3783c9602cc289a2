/*
 * Stand-in for the ad-consent service's internals: a form may only be loaded on the main thread.
 */
package consentcore;

import android.os.Looper;

public final class LoadPreconditions {

    private LoadPreconditions() {
    }

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The consent form must be loaded on the main thread");
        }
    }
}
