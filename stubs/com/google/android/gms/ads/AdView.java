// Stand-in for the Google Mobile Ads SDK, which is not served at the API that the app calls:
// only the members that the app calls. It shows no ads; every app-open and interstitial load
// is filled at once, and showing an ad reports it shown, then dismissed.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
