/*
 * Stand-in for the ads SDK's entry point, which can't be had here. Initialising does nothing but
 * report a status.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /** Initialises the SDK and reports its status to the listener. */
    public static void a(Context context, n0.c_2 listener) {
        listener.a(new n0.b_2());
    }
}
