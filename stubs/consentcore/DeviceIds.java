/*
 * Stand-in for the ad-consent service's internals: the device's id is its ANDROID_ID.
 */
package consentcore;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIds {

    private DeviceIds() {
    }

    public static String get(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
