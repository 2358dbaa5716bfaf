/*
 * Points the three AppConfig feed URLs at one base and launches whatever activity the manifest
 * marks as launcher. It waits until the OnlineNewsFragment grid has rows with their images set,
 * then draws the decor view into a bitmap saved as PNG. Finally it prints the tab titles and the
 * titles of the grid's attached rows.
 */
package com.dalvavio.malayalamnewspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher icon would, with Robolectric as the host: run by the README's
 * start command, not by its test command. The feeds come from the base URL in the system
 * property "feeds" (stubs/feeds served on this machine). Writes target/home.png and prints what
 * the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // With -Dfeeds set, its value is the base, giving base + "/online.json" and so on; without
        // it, a local port is used.
        String feeds = System.getProperty("feeds", "http://127.0.0.1:8000");
        // Assigned before the activity is built, so reads made during its start-up already see
        // these URLs.
        AppConfig.secondaryFeedUrl = feeds + "/online.json";
        AppConfig.newsFeedUrl = feeds + "/epaper.json";
        AppConfig.newsPlayerUrl = feeds + "/live.json";

        Context app = RuntimeEnvironment.getApplication();
        Host.createProviders();
        // Resolving the launcher from the manifest starts the same activity the home screen icon
        // would, whatever its class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        // Past the 500 ms tab set-up, until the first grid is filled and its images are in.
        Host.idleUntil(() -> onlineGrid(home) != null && onlineGrid(home).getChildCount() > 0);
        Host.idleUntil(() -> imagesLoaded(onlineGrid(home)));

        View screen = home.getWindow().getDecorView();
        // Sized from the laid-out decor view. On the @Config screen of 411×731 dp at xxhdpi (3×),
        // that is at most 1233×2193 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes draw() fill in real pixels.
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target folder does not
        // exist.
        File png = new File("target/home.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TabLayout tabs = home.findViewById(R.id.tabs);
        List<CharSequence> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(tabs.getTabAt(i).getText());
        }
        List<CharSequence> items = new ArrayList<>();
        RecyclerView grid = onlineGrid(home);
        // Only attached children are read, so rows scrolled off screen are not printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            items.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
        System.out.println("Screen: " + png);
        System.out.println("Tabs: " + tabTitles);
        System.out.println("Online News: " + items);
    }

    private static RecyclerView onlineGrid(Activity home) {
        return Host.grid((FragmentActivity) home, OnlineNewsFragment.class, R.id.recycleView);
    }

    private static boolean imagesLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
