/*
 * Robolectric tests of Home, Disclaimer and Exit, each run with a FeedServer that answers at once,
 * so Home's feeds load. They check that Home starts its ads, adds a banner and reveals a
 * three-page pager after a short delay. They also check that the Disclaimer opens on each start
 * until Agree stores its flag, and that Exit's buttons finish it. nextStarted is shared with the
 * other test classes to read the activities started through the application.
 */
package com.dalvavio.malayalamnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private FeedServer feeds;

    @Before
    public void setUp() throws Exception {
        feeds = new FeedServer(0);
    }

    @After
    public void tearDown() {
        feeds.close();
    }

    @Test
    public void dashboardSetsUpAdsAndTabsThatMoveThePager() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // adsInitialized is read by reflection; set means Home started the ads setup.
        assertTrue(((AtomicBoolean) AppTest.field(home, "adsInitialized")).get());
        assertTrue(((ViewGroup) home.findViewById(R.id.adaptive_ad_container)).getChildAt(0) instanceof AdView);

        ViewPager pager = home.findViewById(R.id.viewPager);
        // The pager starts hidden and is shown within 500 ms.
        assertEquals(View.GONE, pager.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertTrue(pager.getAdapter() instanceof TabPagerAdapter);
        assertEquals(3, pager.getAdapter().getCount());

        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("News TV Live", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        // Selecting a tab moves the pager to the same index.
        assertEquals(2, pager.getCurrentItem());

        // The mytitle menu item opens the Disclaimer.
        shadowOf(home).clickMenuItem(R.id.mytitle);
        assertEquals(Disclaimer.class.getName(), nextStarted().getComponent().getClassName());
        // Back on Home starts Exit rather than closing Home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Exit.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void disclaimerOpensOnEveryStartUntilAgreed() {
        Robolectric.buildActivity(Home.class).setup();
        // The disclaimershown flag is unset at first, so Home opens the Disclaimer.
        assertEquals(Disclaimer.class.getName(), nextStarted().getComponent().getClassName());

        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
        disclaimer.findViewById(R.id.agree).performClick();
        assertTrue(disclaimer.isFinishing());
        // Agree stores disclaimershown as true in the mysettings preferences.
        assertTrue(disclaimer.getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                .getBoolean("disclaimershown", false));

        Robolectric.buildActivity(Home.class).setup();
        // With the flag set, Home starts nothing more.
        assertNull(nextStarted());
    }

    @Test
    public void exitScreenAsksWithABannerAndCloses() {
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();
        assertEquals("Are you sure to exit ?", ((TextView) exit.findViewById(R.id.txt_dialog)).getText().toString());
        assertTrue(((ViewGroup) exit.findViewById(R.id.dialog_ad_container)).getChildAt(0) instanceof AdView);
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());

        Exit stay = Robolectric.buildActivity(Exit.class).setup().get();
        stay.findViewById(R.id.btn_no).performClick();
        assertTrue(stay.isFinishing());
    }

    /**
     * Each call takes one started intent off Robolectric's list, or gives null when none is left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
