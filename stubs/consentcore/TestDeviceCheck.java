/*
 * Stand-in for the ad-consent service's internals: an emulator build counts as a test device.
 */
package consentcore;

import android.os.Build;

public final class TestDeviceCheck {

    private TestDeviceCheck() {
    }

    public static boolean isTestDevice(boolean emulatorCounts) {
        return emulatorCounts && Build.FINGERPRINT.startsWith("generic");
    }
}
