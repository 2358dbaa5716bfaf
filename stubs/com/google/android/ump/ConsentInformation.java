// Stand-in for the UMP consent SDK, which is not served: only the members that the app calls.
// The consent update succeeds at once, no form is needed, and ads may be requested after it.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private boolean updated;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Succeeds at once. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Ignores the parameters and never calls onFailure, while the UMP SDK fetches consent
        // status and can fail.
        updated = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    /** True once an update has succeeded. */
    public boolean canRequestAds() {
        return updated;
    }
}
