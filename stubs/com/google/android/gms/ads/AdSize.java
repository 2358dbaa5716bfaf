// Stand-in for the Google Mobile Ads SDK, which is not served at the API that the app calls:
// only the members that the app calls. It shows no ads; every app-open and interstitial load
// is filled at once, and showing an ad reports it shown, then dismissed.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner across the given width in dp; 50 dp high, as a standard banner. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 here, whereas the SDK works out the anchored height from the device's screen.
        return new AdSize(width, 50);
    }

    /** A banner of the given width in dp whose height follows its content (0). */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 0);
    }
}
