package com.dalvavio.malayalamnewspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Helpers for banner and interstitial ads.
 */
public abstract class AdHelper {

    /**
     * One interstitial shared by all callers; null means none is loaded. It is replaced by a
     * successful load and cleared on load failure and in the show callbacks
     * onAdFailedToShowFullScreenContent and onAdShowedFullScreenContent.
     */
    public static InterstitialAd interstitialAd = null;

    // ─────────────────────────────────────────────────────────────
    //  Banner helpers
    // ─────────────────────────────────────────────────────────────

    /** Creates a banner sized to the screen width. */
    public static AdView createAdaptiveBanner(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(getAdaptiveAdSize(context));
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        return adView;
    }

    /** Creates a 320-wide banner — used in the exit dialog. */
    public static AdView createFixedBanner(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(getBannerSize320(context));
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        return adView;
    }

    /** Loads any banner view passed to it. */
    public static void loadBannerAd(Context context, AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    public static AdSize getAdaptiveAdSize(Context context) {
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density   = outMetrics.density;
        float adWidthPx = outMetrics.widthPixels;
        // Width in dp, e.g. 1080 px at density 2.75 gives 392.
        int adWidth = (int) (adWidthPx / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static AdSize getBannerSize320(Context context) {
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, 320);
        BaseAdView mAdView = new AdView(context);
        mAdView.setAdUnitId(AppConfig.bannerAdUnitId);
        mAdView.setAdSize(adSize);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
        return adSize;
    }

    // ─────────────────────────────────────────────────────────────
    //  Interstitial helpers  (shown when leaving the player)
    // ─────────────────────────────────────────────────────────────

    public static boolean isInterstitialAdReady() {
        return interstitialAd != null;
    }

    /**
     * Every call sends a new request. A success replaces the stored ad, and a failure clears it,
     * even one loaded earlier.
     */
    public static void loadInterstitialAd(Context context) {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(
                context,
                AppConfig.interstitialAdUnitId,
                request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the interstitial ad if one is loaded and opens targetActivityClass, finishing the
     * calling activity, once it is dismissed or fails to show. If no ad is loaded, opens it
     * immediately.
     */
    public static void showInterstitialThenStart(final Context context, final Class<?> targetActivityClass) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override public void onAdDismissedFullScreenContent() {
                    loadInterstitialAd(context);
                    Intent intent = new Intent(context, targetActivityClass);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
                @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    onAdDismissedFullScreenContent();
                }
                @Override public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                }
            });
            // The context must be an Activity for this cast.
            interstitialAd.show((Activity) context);
        } else {
            // Ad not ready — navigate immediately
            Intent intent = new Intent(context, targetActivityClass);
            context.startActivity(intent);
            // The next ad is requested after navigation has started.
            loadInterstitialAd(context); // pre-load for next time
        }
    }
}
