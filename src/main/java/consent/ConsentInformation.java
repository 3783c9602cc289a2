package consent;

import android.app.Activity;

/**
 * Entry point for reading and refreshing the stored consent state before any ad is loaded.
 */
public interface ConsentInformation {

    /** Consent status constants. */
    enum ConsentStatus {
        /**
         * The status before any update has completed.
         */
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    /**
     * Returns whether ads may be requested.
     *
     * @return whether ad is allowed
     */
    boolean canRequestAds();

    /** Returns the current consent status. */
    ConsentStatus getStatus();

    /** Listener for the result of a consent information update. */
    interface ConsentUpdateListener {

        /**
         * Consent information update succeeded.
         *
         * @see #requestConsentUpdate(Activity activity,
         *     ConsentRequest params, ConsentUpdateListener listener, ConsentUpdateFailureListener failureListener)
         */
        void onConsentUpdateSuccess();

    }

    /** Listener that receives an error from a consent information update. */
    interface ConsentUpdateFailureListener {
        /**
         * Called with the error of the update.
         *
         * @param error possible error info
         * @see #requestConsentUpdate(Activity activity,
         *     ConsentRequest params, ConsentUpdateListener listener, ConsentUpdateFailureListener failureListener)
         */
        void onConsentUpdateFailure(ConsentError error);

    }

  /**
   * Updates the consent information status.
   */
  void requestConsentUpdate(
      Activity activity,
      ConsentRequest params,
      ConsentUpdateListener listener,
      ConsentUpdateFailureListener failureListener);
}
