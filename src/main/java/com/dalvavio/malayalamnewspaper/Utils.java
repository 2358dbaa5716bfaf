/*
 * Static helpers for a saved-URL flag lookup, Firebase Analytics events and menu icon tinting.
 */
package com.dalvavio.malayalamnewspaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class Utils {

    /**
     * Reads the boolean stored under the URL itself as key in the "androidhive" preferences; a URL
     * never stored gives false.
     */
    public static boolean isSaved(Context context, String url) {
        SharedPreferences pref = context.getSharedPreferences("androidhive", 0);
        return pref.getBoolean(url, false);
    }

    /**
     * The event name is "MNews_" plus itemName, so "Dashboard" gives "MNews_Dashboard"; itemName
     * is also stored under the "MNews_" parameter and logged at info level.
     */
    public static void logEvent( String itemName,  Context context) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString( "MNews_", itemName);

                firebaseAnalytics.logEvent("MNews_" + itemName, bundle);
                Log.i("Utils", "MNews_" + itemName);

    }

    public static void tintMenuIcon(Context context, MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();

        if (normalDrawable != null) {
            // mutate() gives this drawable its own state, so the color filter does not spread to
            // other drawables loaded from the same resource.
            Drawable wrapDrawable = normalDrawable.mutate();
            wrapDrawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
