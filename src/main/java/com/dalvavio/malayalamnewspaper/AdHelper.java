package com.dalvavio.malayalamnewspaper;

import O0.g_2;
import O0.h_2;
import O0.k_2;
import O0.l_2;
import O0.m_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Helpers for banner and interstitial ads.
 */
public abstract class AdHelper {

    /**
     * One interstitial shared by all callers; null means none is loaded. It is replaced by a
     * successful load and cleared on load failure and in the show callbacks c and e.
     */
    public static b1.a_2 interstitialAd = null;

    // ─────────────────────────────────────────────────────────────
    //  Banner helpers
    // ─────────────────────────────────────────────────────────────

    /** Creates a banner sized to the screen width. */
    public static O0.i_2 createAdaptiveBanner(Context context) {
        O0.i_2 adView = new O0.i_2(context);
        adView.setAdSize(getAdaptiveAdSize(context));
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        return adView;
    }

    /** Creates a 320-wide banner — used in the exit dialog. */
    public static O0.i_2 createFixedBanner(Context context) {
        O0.i_2 adView = new O0.i_2(context);
        adView.setAdSize(getBannerSize320(context));
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        return adView;
    }

    /** Loads any banner view passed to it. */
    public static void loadBannerAd(Context context, O0.i_2 adView) {
        g_2 adRequest = new g_2.a_2().g();
        adView.b(adRequest);

    }

    public static h_2 getAdaptiveAdSize(Context context) {
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density   = outMetrics.density;
        float adWidthPx = outMetrics.widthPixels;
        // Width in dp, e.g. 1080 px at density 2.75 gives 392.
        int adWidth = (int) (adWidthPx / density);
        return h_2.a(context, adWidth);
    }

    public static h_2 getBannerSize320(Context context) {
        h_2 adSize = h_2.b(context, 320);
        k_2 mAdView = new O0.i_2(context);
        mAdView.setAdUnitId(AppConfig.bannerAdUnitId);
        mAdView.setAdSize(adSize);
        g_2 mAdRequest = new g_2.a_2().g();
        mAdView.b(mAdRequest);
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
        g_2 request = new g_2.a_2().g();
        b1.a_2.b(
                context,
                AppConfig.interstitialAdUnitId,
                request,
                new b1.b_2() {
                    @Override
                    public void b(Object ad) {
                        onAdLoaded((b1.a_2) ad);
                    }

                    public void onAdLoaded(b1.a_2 ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void a(m_2 loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the interstitial ad if one is loaded and opens targetActivityClass
     * once it is dismissed. If no ad is loaded, opens it immediately.
     */
    public static void showInterstitialThenStart(final Context context, final Class<?> targetActivityClass) {
        // The target activity is started from b only.
        if (interstitialAd != null) {
            interstitialAd.c(new l_2() {
                @Override public void b() {
                    loadInterstitialAd(context);
                    Intent intent = new Intent(context, targetActivityClass);
                    context.startActivity(intent);
                }
                @Override public void c(O0.b_2 adError) {
                    interstitialAd = null;
                }
                @Override public void e() {
                    interstitialAd = null;
                }
            });
            // The context must be an Activity for this cast.
            interstitialAd.e((Activity) context);
        } else {
            // Ad not ready — navigate immediately
            Intent intent = new Intent(context, targetActivityClass);
            context.startActivity(intent);
            // The next ad is requested after navigation has started.
            loadInterstitialAd(context); // pre-load for next time
        }
    }
}
