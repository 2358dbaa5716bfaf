// Stand-in for the Google Mobile Ads SDK, which is not served at the API that the app calls:
// only the members that the app calls. It shows no ads; every app-open and interstitial load
// is filled at once, and showing an ad reports it shown, then dismissed.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /** Reports completion at once to the listener, when given one. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // No start-up takes place; the SDK calls the listener only after its adapters have
        // initialized.
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
