/*
 * Robolectric tests of the four edition lists, each an activity with a ListView of places.
 * checkEdition checks the title and the row count, then taps one row and checks the url and paper
 * name in the Browser intent. It then presses the toolbar's navigation button and expects Home.
 * The offline test removes the active network, so a tap only shows a toast.
 */
package com.dalvavio.malayalamnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditionTest {

    @Test
    public void deepikaOpensACityEdition() {
        // Six rows; tapping row 0 opens the url given.
        checkEdition(Deepika_locations.class, 6, 0, "Deepika", "http://epaper.deepika.com/t/7132/");
    }

    @Test
    public void deshabhimaniOpensADistrictPage() {
        checkEdition(Deshabhimani_location.class, 10, 3, "Deshabhimani",
                "http://www.deshabhimani.com/news/kerala/malappuram/");
    }

    @Test
    public void mangalamOpensADistrictPage() {
        checkEdition(Mangalam_locations.class, 14, 13, "Mangalam",
                "http://www.mangalam.com/news/district/5-Kasaragod-India.html");
    }

    @Test
    public void matrubhumiOpensAnEdition() {
        checkEdition(Matrubhumi_locations.class, 10, 1, "Mathrubhumi", "http://www.mathrubhumi.com/ernakulam");
    }

    @Test
    public void offlineTapShowsAToastAndOpensNothing() {
        Deepika_locations list = Robolectric.buildActivity(Deepika_locations.class).setup().get();
        // A null active network means offline to the screen.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(list, 0);
        // nextStarted gives null when nothing was started.
        assertNull(HomeTest.nextStarted());
        assertEquals("To continue Internet connection is required", ShadowToast.getTextOfLatestToast());
    }

    /**
     * cities is the expected number of rows and city the row tapped, counted from 0.
     */
    private static void checkEdition(Class<? extends AppCompatActivity> screen, int cities, int city, String paper,
                                     String url) {
        AppCompatActivity list = Robolectric.buildActivity(screen).setup().get();
        assertEquals(paper + " Editions", list.getSupportActionBar().getTitle());
        assertEquals(cities, ((ListView) list.findViewById(R.id.mobile_list)).getCount());

        tap(list, city);
        Intent browser = HomeTest.nextStarted();
        assertEquals(Browser.class.getName(), browser.getComponent().getClassName());
        assertEquals(url, browser.getStringExtra("weburls"));
        assertEquals(paper, browser.getStringExtra("webname"));

        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // The navigation button has no view id, so every ImageButton child of the toolbar is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(Home.class.getName(), HomeTest.nextStarted().getComponent().getClassName());
    }

    private static void tap(Activity list, int position) {
        ListView cities = list.findViewById(R.id.mobile_list);
        // performItemClick needs a row view; getView builds a fresh one, without relying on the
        // list's laid-out children.
        cities.performItemClick(cities.getAdapter().getView(position, null, cities), position, position);
    }
}
