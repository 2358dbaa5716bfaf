/*
 * Hosts the app's main three-tab pager, with a banner ad, a first-run disclaimer and ad-consent
 * handling. onCreate launches Disclaimer until its preference flag is set, starts the consent
 * request and adds the three tabs. After a 500 ms delay on the main looper it attaches
 * TabPagerAdapter and links tabs and pages in both directions. MobileAds initialization can be
 * reached from the immediate consent check and from the consent-form callback, and an
 * AtomicBoolean lets it run only once. Back opens the Exit screen rather than closing this one.
 */
package com.dalvavio.malayalamnewspaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class Home extends AppCompatActivity {

    Button actionButton;

    RelativeLayout rootLayout;

    AdView adView;
    ViewPager viewPager;
    private ConsentInformation consentInformation;
    /**
     * Guards initAds so MobileAds.initialize runs at most once, however many consent paths reach
     * it.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    boolean disclaimerShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        actionButton = (Button) findViewById(R.id.action_button);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        disclaimerShown = sharedPreferences.getBoolean("disclaimershown", false);
        // Disclaimer opens on top of Home and sets the flag itself, so it appears on every launch
        // until it is agreed to.
        if (!disclaimerShown) {
            startActivity(new Intent(getApplicationContext(), Disclaimer.class));
        }

        initConsent();
        Utils.logEvent("Dashboard", this);

        FrameLayout bannerContainer = findViewById(R.id.adaptive_ad_container);
        AdView banner = AdHelper.createAdaptiveBanner(this);
        bannerContainer.addView(banner);
        AdHelper.loadBannerAd(this, banner);

        TabLayout mytabLayout = (TabLayout) findViewById(R.id.tabs);
        mytabLayout.addTab(mytabLayout.newTab().setIcon(R.drawable.ic_live_tv).setText("Online News"));
        mytabLayout.addTab(mytabLayout.newTab().setIcon(R.drawable.ic_live_tv).setText("E-Paper"));
        mytabLayout.addTab(mytabLayout.newTab().setIcon(R.drawable.ic_fiber_tv).setText("News TV Live"));

        mytabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Delay loading the viewpager
        new Handler(Looper.getMainLooper()).postDelayed(() -> setupTabs(mytabLayout), 500);
    }

    /**
     * Requests a consent status update: on success showConsentForm loads and shows the form only
     * if one is required, and on failure the error is logged. canRequestAds is also checked at
     * once, so consent stored from an earlier session starts ads without waiting for the update.
     */
    private void initConsent() {
        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .build();

            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    this::showConsentForm,
                    error -> logConsentError(error));

            if (consentInformation != null && consentInformation.canRequestAds()) {
                initAds();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initAds() {
        // getAndSet returns the previous value, so every call after the first returns here.
        if (adsInitialized.getAndSet(true)) return;
        MobileAds.initialize(this);
    }

    /**
     * Runs when the form closes or was not needed. A non-null formError is logged, and ads still
     * start if the stored consent permits them.
     */
    private void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Log.w("AS_Consent", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        // Initialize ads if allowed.
        if (consentInformation != null && consentInformation.canRequestAds()) {
            initAds();
        }
    }

    private void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentFormDismissed);
    }

    private static void logConsentError(FormError error) {
        Log.w("AS_Consent", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
    }

    private void setupTabs(TabLayout mytabLayout) {
            viewPager.setVisibility(View.VISIBLE);
            // The adapter receives getTabCount (3 here), though its getCount always returns 3.
            final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), mytabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            // A limit of 1 keeps one neighbouring page alive on each side, so with three pages the
            // middle one keeps both others.
            viewPager.setOffscreenPageLimit(1);
            // Page swipes update the selected tab, and TabSelectedListener moves the pager when a
            // tab is tapped, so the two stay in step.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mytabLayout));
            mytabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The mytitle item reopens Disclaimer even after it has been accepted.
        if (item.getItemId() == R.id.mytitle) {
            startActivity(new Intent(getApplicationContext(), Disclaimer.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        actionButton = null;
        adView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), Exit.class));
        }
        return false;
    }
}
