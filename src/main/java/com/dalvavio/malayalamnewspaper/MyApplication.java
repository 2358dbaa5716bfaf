/*
 * Tracks the activity in front, shows a cached app-open ad when the whole process returns to the
 * foreground, and lazily builds a shared Volley queue and image loader. onCreate registers this
 * object both as an activity-lifecycle listener and as a process-lifecycle observer.
 * onActivityStarted keeps currentActivity current, and the process ON_START then hands that
 * activity to AppOpenAdManager. The manager's appOpenAd starts null and loadAd is reached only
 * from showAd, so the first foreground entry shows nothing and starts the first load. Later
 * entries show the cached ad if it is under four hours old.
 */
package com.dalvavio.malayalamnewspaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.FirebaseApp;

import java.util.Date;

/**
 * Application subclass that manages app-open ads across the whole app.
 *
 * Flow:
 *  - On cold start → listens for onStart() → shows App Open Ad if available
 *  - On resume from background → same
 *  - Caches the ad and loads the next one after each show
 *  - Initialises AdMob SDK once for the entire app lifecycle
 */
public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set in onCreate and returned by getInstance; it stays null until onCreate runs.
     */
    private static MyApplication instance;
    // Volley
    private RequestQueue requestQueue;
    /**
     * Built on the first getImageLoader call and reused after that.
     */
    private com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * Created in onCreate after both lifecycle registrations; the callbacks that read it fire
     * later, once activities start.
     */
    private AppOpenAdManager appOpenAdManager;
    /**
     * The last activity seen starting while no app-open ad was showing; it is passed to
     * showAdIfAvailable on each foreground entry.
     */
    private Activity currentActivity;

    /**
     * Synchronized static accessor; it returns null if called before onCreate.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Register lifecycle callbacks to track current activity
        registerActivityLifecycleCallbacks(this);

        // Initialise Google Mobile Ads SDK
        MobileAds.initialize(this, MyApplication::onMobileAdsInitialized);

        // Register for process lifecycle (onStart = app enters foreground)
        androidx.lifecycle.ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(this);

        appOpenAdManager = new AppOpenAdManager();
        instance = this;
        // A Firebase start-up failure is printed and otherwise ignored, so onCreate still
        // completes.
        try {
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Completion callback for MobileAds.initialize; it does nothing, and no ad load here waits on
     * it.
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
        // Ad SDK is ready
    }

    // ─────────────────────────────────────────────────────────────
    //  Volley
    // ─────────────────────────────────────────────────────────────
    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue holds no activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public com.android.volley.toolbox.ImageLoader getImageLoader() {
        // Called for its side effect: it makes sure requestQueue is non-null before the
        // ImageLoader below captures it.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue,
                    new BitmapCache());
        }
        return imageLoader;
    }

    // ─────────────────────────────────────────────────────────────
    //  ActivityLifecycleCallbacks
    // ─────────────────────────────────────────────────────────────
    @Override public void onActivityCreated  (Activity a, Bundle b) {}
    /**
     * Owns the single cached app-open ad. isLoadingAd blocks a second load while one is in flight.
     * isShowingAd blocks a second show and stops currentActivity from being overwritten while the
     * ad is on screen.
     */
    private class AppOpenAdManager {


        private AppOpenAd appOpenAd        = null;
        private boolean isLoadingAd        = false;
        private boolean isShowingAd        = false;
        /**
         * Epoch milliseconds of the last successful load; it is only consulted while appOpenAd is
         * non-null.
         */
        private long    loadTime           = 0;

        /** Returns true if an ad is available within 4 hours of loading. */
        private boolean isAdAvailable() {
            // Example: an ad loaded 3 hours ago gives 10,800,000 ms < 14,400,000 ms, so it is
            // available. At 5 hours it is not, and showAd requests a fresh one.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private void loadAd(Context context) {
            // Returns early when a load is in flight or a fresh ad is cached, so repeated
            // foreground entries issue at most one request at a time.
            if (isLoadingAd || isAdAvailable()) return;
            isLoadingAd = true;

            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    AppConfig.appOpenAdUnitId,
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd    = ad;
                            isLoadingAd  = false;
                            // Stamps the load time for the four-hour freshness check.
                            loadTime     = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Only the in-flight flag is cleared; any stale appOpenAd is left in
                            // place.
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * The foreground hook needs no notice when the ad ends, so it passes an empty listener.
         */
        private void showAdIfAvailable(Activity activity) {
            showAd(activity, new OnShowAdCompleteListener() {
                @Override public void onShowAdComplete() {}
            });
        }

        /**
         * There are three outcomes. If an ad is already showing, the call is ignored. If no fresh
         * ad is cached, the listener is called at once and a load starts. Otherwise the ad is
         * shown, and the listener is called from its dismiss or fail callback.
         */
        private void showAd(Activity activity, OnShowAdCompleteListener listener) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                listener.onShowAdComplete();
                loadAd(activity);
                return;
            }
            Log.d("AppOpenAdManager", "Will show ad.");
            // onAdDismissedFullScreenContent and onAdFailedToShowFullScreenContent clear the cached
            // ad and the flag, notify the listener and request a replacement.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override public void onAdDismissedFullScreenContent() {
                    appOpenAd   = null;
                    isShowingAd = false;
                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                    listener.onShowAdComplete();
                    loadAd(activity);
                }

                @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd   = null;
                    isShowingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    listener.onShowAdComplete();
                    loadAd(activity);
                }

                @Override public void onAdShowedFullScreenContent() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            // Set before show(), so the ad's own screen starting does not replace currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /** Check if the ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Worked example for numHours 4: the limit is 3,600,000 × 4 = 14,400,000 ms. The
            // comparison is strict, so exactly four hours counts as expired.
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMillisecondsPerHour = 3600000;
            return (dateDifference < (numMillisecondsPerHour * numHours));
        }


    }
    @Override public void onActivityStarted    (Activity a) {
        // Skipping updates while isShowingAd is true keeps the app's own activity, not the ad's
        // screen, as the next show target.
        if (!appOpenAdManager.isShowingAd) currentActivity = a;
    }
    @Override public void onActivityResumed    (Activity a) {}
    @Override public void onActivityPaused     (Activity a) {}
    @Override public void onActivityStopped    (Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed  (Activity a) {}

    // ─────────────────────────────────────────────────────────────
    //  LifecycleObserver — fires when app comes to FOREGROUND
    // ─────────────────────────────────────────────────────────────

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Offer the App Open Ad — silently skips if not ready
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    // ─────────────────────────────────────────────────────────────
    //  Callback interface
    // ─────────────────────────────────────────────────────────────

    public interface OnShowAdCompleteListener {
        /**
         * Called once for each showAd that finishes, whether no ad was ready, it was dismissed or
         * it failed to show. It is not called when a show is ignored because one is already up.
         */
        void onShowAdComplete();
    }
}
