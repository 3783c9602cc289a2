package consent;

import android.app.Activity;

/** A consent form that can be shown to the user. */
public interface ConsentForm {

    /** Callback for the end of the form, with the error if there was one. */
    interface Callback {
        void onFinished(ConsentError error);
    }

    /** Shows the form and calls the callback when the user leaves it. */
    void show(Activity activity, Callback callback);
}
