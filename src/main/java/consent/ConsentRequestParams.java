package consent;

import consentcore.DeviceIds;
import consentcore.TestDeviceCheck;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Holds whether consent counts as required and the debug level it was built with. */
public class ConsentRequestParams {

  private final boolean consentRequired;

  private final int flags;

  /** Class used to build the param object. */
  public static class Builder {

    private final Context appContext;

    private final List testDeviceIds = new ArrayList<>();

    private int debugLevel = 0;

    private boolean forceRequired;

    public Builder(Context context) {
      appContext = context.getApplicationContext();
    }

    /** Builds the param object. */
    public ConsentRequestParams build() {
      // Consent counts as required when this runs on a test device, when the device id is in the
      // added test ids, or when it is forced; any one is enough.
      boolean consentNeedsUpdate =
          TestDeviceCheck.isTestDevice(true)
              || testDeviceIds.contains(DeviceIds.get(appContext))
              || forceRequired;
      return new ConsentRequestParams(consentNeedsUpdate, this);
    }
  }

  private ConsentRequestParams(boolean consentRequired, Builder builder) {
    this.consentRequired = consentRequired;
    // Only the debug level is kept from the builder; the test ids and force flag end up folded
    // into consentRequired.
    flags = builder.debugLevel;
  }

  public int getFlags() {
    return flags;
  }

  public boolean isConsentRequired() {
    return consentRequired;
  }
}
