// Stand-in for the Google Mobile Ads SDK, which is not served at the API that the app calls:
// only the members that the app calls. It shows no ads; every app-open and interstitial load
// is filled at once, and showing an ad reports it shown, then dismissed.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that holds its size and unit id and shows nothing. */
public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing here, whereas the SDK's view fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
