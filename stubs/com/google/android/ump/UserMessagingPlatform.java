// Stand-in for the UMP consent SDK, which is not served: only the members that the app calls.
// The consent update succeeds at once, no form is needed, and ads may be requested after it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    /** One per process. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    /** No form is required: dismissed at once, with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
