/*
 * Robolectric tests of Browser, opened with weburls and webname extras. Each test builds the
 * activity through open, then inspects the WebView's shadow, the menu built by menu and the
 * dialogs Browser raises. Menu item 0 shows whether the page is saved, and items 1 and 2 follow
 * back and forward history. Back at the start of history and the close item both lead to a confirm
 * dialog whose Yes goes to Home, after an interstitial when one is loaded.
 */
package com.dalvavio.malayalamnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * The same address as FeedServer.WEB_URL. It is also the key under which the page is marked
     * saved.
     */
    private static final String PAGE = "https://news.example/today";

    /**
     * Every test passes the same paper name, which the title and the exit message repeat.
     */
    private Browser open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Browser.class)
                .putExtra("weburls", url).putExtra("webname", "Deepika");
        return Robolectric.buildActivity(Browser.class, intent).setup().get();
    }

    @Test
    public void browserShowsThePageUnderItsNameWithABanner() {
        // The spaces around the url are trimmed before loading, as the last loaded url shows.
        Browser browser = open(" " + PAGE + " ");
        assertEquals("Deepika", browser.getSupportActionBar().getTitle());
        assertEquals(PAGE, shadowOf(webView(browser)).getLastLoadedUrl());
        assertTrue(((ViewGroup) browser.findViewById(R.id.adaptive_ad_container)).getChildAt(0) instanceof AdView);
        assertEquals(3, menu(browser).size());
    }

    @Test
    public void menuFollowsHistoryAndBackWalksItBeforeAskingToExit() {
        Browser browser = open(PAGE);
        WebView web = webView(browser);
        Menu menu = menu(browser);
        assertTrue(menu.getItem(0).isEnabled());
        assertFalse(menu.getItem(1).isEnabled());
        assertFalse(menu.getItem(2).isEnabled());
        // A disabled item's icon is dimmed to alpha 130 out of 255.
        assertEquals(130, menu.getItem(1).getIcon().getAlpha());

        // A link followed inside the page.
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory(PAGE + "/next");
        // Finishing the page makes Browser read the history again, so the menu is built anew after
        // it.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE + "/next");
        menu = menu(browser);
        assertTrue(menu.getItem(1).isEnabled());
        assertFalse(menu.getItem(2).isEnabled());

        // The first Back steps back in history, so no dialog opens.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());
        menu = menu(browser);
        assertFalse(menu.getItem(1).isEnabled());
        assertTrue(menu.getItem(2).isEnabled());

        // With no history left, Back asks before exiting and names the paper in its message.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure to exit from Deepika ?", ((TextView) dialog.findViewById(R.id.message)).getText());
        assertTrue(((ViewGroup) dialog.findViewById(R.id.adaptive_ad_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void yesShowsTheLoadedInterstitialThenStartsHome() {
        Browser browser = open(PAGE);
        // The close item raises the same confirm dialog as Back does at the start of history.
        shadowOf(browser).clickMenuItem(R.id.action_close);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        Intent home = HomeTest.nextStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // With an interstitial loaded, Home is started without FLAG_ACTIVITY_NO_HISTORY.
        assertEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
        // AdHelper.interstitialAd is static, so a new request is visible here once the shown ad is
        // used.
        assertNotNull("the next interstitial is requested", AdHelper.interstitialAd);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void yesWithoutALoadedInterstitialStartsHomeAndCloses() {
        Browser browser = open(PAGE);
        shadowOf(browser).clickMenuItem(R.id.action_close);
        // Dropping the loaded ad takes the other path: Home starts at once with NO_HISTORY, and
        // Browser finishes.
        AdHelper.interstitialAd = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        Intent home = HomeTest.nextStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void savedPageTintsTheFirstMenuIcon() {
        // An unsaved page tints item 0 white and a saved one the accent colour, both with
        // SRC_ATOP.
        int white = ContextCompat.getColor(RuntimeEnvironment.getApplication(), android.R.color.white);
        int accent = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorAccent);
        assertEquals(new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_ATOP),
                menu(open(PAGE)).getItem(0).getIcon().getColorFilter());

        // Marks the page as saved, as a true boolean keyed by its url. commit writes it at once,
        // so the Browser opened next reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("androidhive", 0).edit().putBoolean(PAGE, true).commit();
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP),
                menu(open(PAGE)).getItem(0).getIcon().getColorFilter());
    }

    /** The options menu, as the action bar has Browser create and prepare it. */
    private static Menu menu(Browser browser) {
        // A PopupMenu supplies an empty real Menu to fill. The anchor view is needed only to build
        // it.
        Menu menu = new PopupMenu(browser, webView(browser)).getMenu();
        browser.onCreateOptionsMenu(menu);
        browser.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static WebView webView(Browser browser) {
        return browser.findViewById(R.id.webView);
    }
}
