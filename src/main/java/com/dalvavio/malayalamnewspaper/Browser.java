/*
 * Shows one web page from the "weburls" intent extra in a WebView and keeps all link navigation
 * inside it, with a banner ad below and an action-bar title from "webname". onCreate reads the
 * extras, configures the WebView through setupWebView and then loads the URL. The page-load
 * callbacks toggle the progress bar and call invalidateOptionsMenu, so onPrepareOptionsMenu
 * re-evaluates back and forward availability as pages change. The Back key steps back through
 * WebView history and, once none is left, opens the exit dialog, which the close menu item also
 * opens; confirming it returns to Home, through an interstitial when one is ready.
 */
package com.dalvavio.malayalamnewspaper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.Objects;

/**
 * Full-screen WebView for one article URL taken from the "weburls" extra, with back/forward menu
 * items and an exit dialog.
 */
public class Browser extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * webName comes from the "webname" extra and may be null; showExitDialog then uses the default
     * message.
     */
    private String postUrl, webName;
    boolean exitRequested = false;
    String extraData;

    /**
     * Builds a non-cancelable dialog from R.layout.dialog, so it closes only through its yes or
     * cancel views. The message names the site when webName is set: webName "X" gives browser_exit
     * + " X ?". It also hosts a fixed banner and starts loading an interstitial, which exitToHome
     * later checks with isInterstitialAdReady.
     */
    private void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        // The window is sized after setContentView; requireNonNull throws if the dialog has no
        // window.
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView titleText = dialog.findViewById(R.id.message);
        TextView closeDialog = dialog.findViewById(R.id.yes);
        TextView cancelDialog = dialog.findViewById(R.id.cancel);

        String message = (webName != null) ? getResources().getString(R.string.browser_exit) + " " + webName + " ?" : getResources().getString(R.string.browser_exit_def);
        titleText.setText(message);

        FrameLayout adContainer = dialog.findViewById(R.id.adaptive_ad_container);
        AdView banner = AdHelper.createFixedBanner(this);
        adContainer.addView(banner);
        AdHelper.loadBannerAd(this, banner);
        AdHelper.loadInterstitialAd(this);

        closeDialog.setOnClickListener(view -> exitToHome(dialog, view));
        cancelDialog.setOnClickListener(view -> dismissDialog(dialog, view));

        dialog.show();
    }

    /**
     * Dismisses the dialog before leaving, then goes to Home either through the interstitial
     * helper or directly. On the direct path FLAG_ACTIVITY_NO_HISTORY keeps that Home instance off
     * the back stack once the user moves away from it, and finish() removes this activity.
     */
    private void exitToHome(Dialog dialog, View view) {
        dialog.dismiss();
        if (AdHelper.isInterstitialAdReady()) {
            AdHelper.showInterstitialThenStart(this, Home.class);
        } else {
            Intent homeIntent = new Intent(getApplicationContext(), Home.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(homeIntent);
            finish();
        }
    }

    /**
     * Only closes the dialog; the WebView and its history stay unchanged.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Installs the Chrome client, settings, WebViewClient and touch filter. It must run after
     * webView is found and before the first loadUrl, because the WebViewClient is what drives the
     * progress bar and the menu refresh.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void setupWebView() {
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setHorizontalScrollBarEnabled(true);

        WebSettings  webSettings = webView.getSettings();
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the
        // network only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // clearCache(true) also deletes disk files, so pages are fetched from the network after
        // each setup despite the cache-first mode.
        webView.clearCache(true);

        webView.clearHistory();

        webView.setHorizontalScrollBarEnabled(false);

        // Every load callback ends with invalidateOptionsMenu, which makes the framework call
        // onPrepareOptionsMenu again so the back and forward items follow the WebView history.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) { // Page loading stopped
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {// Page loading started
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }

            // This overload fires for any failed resource, including subresources, so the progress
            // bar can be hidden while the main page is still loading.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) { // Page loading failed or error
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }

            // Returning true tells the WebView the app handled this navigation; the explicit
            // loadUrl is what performs it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // All links will be opened in webview
                webView.loadUrl(url);
                return true;
            }

        });

        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);


        // Each touch passes through handleTouch before the WebView sees it.
        webView.setOnTouchListener((view, motionEvent) -> handleTouch(view, motionEvent));
    }

    // To handle "Back" key press event for WebView to go back to previous screen.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed either way: each press undoes one history step, and only at the start
        // of history does the exit dialog appear instead of the activity closing.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                exitRequested = true;
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Blocks multi-touch and locks horizontal movement to the x of the initial touch.
    private boolean handleTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so multi-finger gestures such as pinch zoom never
        // reach the WebView.
        if (event.getPointerCount() > 1) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Rewriting x to the ACTION_DOWN position leaves the WebView only vertical travel:
                // a drag from x=100 to x=300 arrives at x=100 throughout.
                event.setLocation(lastTouchX, event.getY());
                break;
        }
        // false lets the WebView process the event, with x possibly rewritten.
        return false;
    }

    /**
     * Set on each ACTION_DOWN and read by the later events of the same gesture.
     */
    private float lastTouchX;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(0).setEnabled(true);
        menu.getItem(0).getIcon().setAlpha(255);

        if (!webView.canGoBack()) {
            menu.getItem(1).setEnabled(false);
            menu.getItem(1).getIcon().setAlpha(130);
        } else {
            menu.getItem(1).setEnabled(true);
            menu.getItem(1).getIcon().setAlpha(255);
        }

        if (!webView.canGoForward()) {
            menu.getItem(2).setEnabled(false);
            menu.getItem(2).getIcon().setAlpha(130);
        } else {
            menu.getItem(2).setEnabled(true);
            menu.getItem(2).getIcon().setAlpha(255);
        }
        return true;
    }


    /**
     * The guard makes this a no-op at the start of history.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * The order matters: setupWebView runs after the views are found and before loadUrl, so the
     * clients are in place for the first page.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // trim() needs the "weburls" extra to be present; a whitespace-only value becomes empty
        // and leads to finish().
        postUrl = getIntent().getStringExtra("weburls").trim();
        webName = getIntent().getStringExtra("webname");

        Objects.requireNonNull(getSupportActionBar()).setTitle(webName);

        if (TextUtils.isEmpty(postUrl))
            finish();

        Utils.logEvent(webName, this);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);

        setupWebView();

        webView.loadUrl(postUrl);

        extraData = getIntent().getStringExtra("datas");

        FrameLayout container = findViewById(R.id.adaptive_ad_container);
        AdView banner = AdHelper.createAdaptiveBanner(this);
        container.addView(banner);
        AdHelper.loadBannerAd(this, banner);
    }

    /**
     * Keeps default WebChromeClient behaviour and holds the context it was created with.
     */
    private static class BrowserChromeClient extends WebChromeClient {
        Context context;

        public BrowserChromeClient(Context context) {
            this.context = context;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_menu, menu);

        if (Utils.isSaved(this, webView.getUrl())) {
            Utils.tintMenuIcon(getApplicationContext(), menu.getItem(0), R.color.colorAccent);
        } else {
            Utils.tintMenuIcon(getApplicationContext(), menu.getItem(0), android.R.color.white);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch still falls through to the super call, whose result is returned.
        if (item.getItemId() == R.id.action_close) {
            showExitDialog();
        } else if (item.getItemId() == R.id.publisher_av_text_id) {
            goBack();
        } else if (item.getItemId() == R.id.social_fb_id) {
            goForward();
        }

        return super.onOptionsItemSelected(item);
    }
}
