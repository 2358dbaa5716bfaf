/*
 * Holds the ad unit IDs, a store link and the remote feed addresses that the ad helpers, the
 * app-open manager and the news screens read. The fields are public, static and not final, so any
 * code may reassign them, and every later read sees the new value.
 */
package com.dalvavio.malayalamnewspaper;

/**
 * AppConfig — AdMob ad unit IDs and app URLs.
 */
public abstract class AppConfig {

    // ─────────────────────────────────────────────────────────────
    //  AdMob ad unit IDs
    // ─────────────────────────────────────────────────────────────
    public static  String bannerAdUnitId        = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Read by AdHelper.loadInterstitialAd for every interstitial request.
     */
    public static  String interstitialAdUnitId  = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Passed to AppOpenAd.load by MyApplication's ad manager.
     */
    public static  String appOpenAdUnitId       = "YOUR_APP_OPEN_AD_UNIT_ID";


    // ─────────────────────────────────────────────────────────────
    //  STATIC URLS
    // ─────────────────────────────────────────────────────────────
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.newsapp";
    /**
     * NewsFragment.loadNews sends a GET here and expects a JSON array in reply.
     */
    public static String newsFeedUrl = "https://script.google.com/macros/s/NEWS_FEED_SCRIPT_ID/exec";
    /**
     * Newsplayer copies this into scriptUrl when the activity is constructed, so a later change
     * does not reach an existing instance.
     */
    public static String newsPlayerUrl = "https://script.google.com/macros/s/NEWS_PLAYER_SCRIPT_ID/exec";
    public static String secondaryFeedUrl = "https://script.google.com/macros/s/SECONDARY_FEED_SCRIPT_ID/exec";
}
