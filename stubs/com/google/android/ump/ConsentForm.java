// Stand-in for the UMP consent SDK, which is not served: only the members that the app calls.
// The consent update succeeds at once, no form is needed, and ads may be requested after it.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
