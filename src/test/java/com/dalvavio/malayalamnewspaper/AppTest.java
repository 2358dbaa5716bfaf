/*
 * Robolectric tests of the application object: its Volley singletons, the app-open ad manager's
 * rules for showing and the screen log. field and setField read and write the ad manager's private
 * fields by reflection. The tests use them to age a loaded ad, or to fake one already on screen,
 * and then call onMoveToForeground directly. The first test starts Home for real, then backgrounds
 * and restores it, so the foreground path runs through the process lifecycle.
 */
package com.dalvavio.malayalamnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * One hour in milliseconds, used to move loadTime back from System.currentTimeMillis.
     */
    private static final long HOUR = 3_600_000;

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private ActivityController<Home> home;
    private FeedServer feeds;

    /** ProcessLifecycleOwner outlives the test: it is left in the background, as at a process start. */
    @After
    public void tearDown() {
        // Only the first test starts Home and a FeedServer; the others leave both null.
        if (home != null) {
            home.pause().stop().destroy();
            // Idling for a second lets the posted lifecycle callbacks run before the server is
            // closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            feeds.close();
        }
    }

    @Test
    public void appStartsVolleyAndShowsAnAppOpenAdOnTheNextForeground() throws Exception {
        assertSame(app, MyApplication.getInstance());
        assertNotNull(app.getImageLoader());
        // Repeated calls return the same object, so the app keeps exactly one loader and one
        // queue.
        assertSame(app.getImageLoader(), app.getImageLoader());
        assertSame(app.getRequestQueue(), app.getRequestQueue());

        // The startup providers must exist before Home starts, as they would in a real launch.
        Host.createProviders();
        feeds = new FeedServer(0);
        home = Robolectric.buildActivity(Home.class).setup();
        Object loaded = field(adManager(), "appOpenAd");
        assertNotNull("the first foreground loads an ad for the next one", loaded);

        // Stopping Home sends the process to the background. The idle second lets the process
        // lifecycle's delayed stop event arrive before restart brings the app forward again.
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.restart().resume();
        assertTrue(adLogs().contains("onAdShowedFullScreenContent."));
        assertNotNull(field(adManager(), "appOpenAd"));
        // Showing the ad starts loading the next one, so the field now holds a new object.
        assertNotSame("the shown ad is replaced", loaded, field(adManager(), "appOpenAd"));
    }

    @Test
    public void appOpenAdShowsOnlyWithinFourHoursOfLoadingAndOneAtATime() throws Exception {
        // No ad is loaded yet, so this first call only loads one.
        app.onMoveToForeground();
        Object first = field(adManager(), "appOpenAd");
        assertNotNull(first);

        // Five hours back is past the four-hour limit. The ad is therefore dropped and reloaded,
        // and "Will show ad." is never logged.
        setField(adManager(), "loadTime", System.currentTimeMillis() - 5 * HOUR);
        app.onMoveToForeground();
        assertEquals(0, adLogs().stream().filter("Will show ad."::equals).count());
        Object fresh = field(adManager(), "appOpenAd");
        assertNotSame("a stale ad is replaced, not shown", first, fresh);

        // Three hours is within the limit, but isShowingAd blocks a second show and the ad is
        // kept.
        setField(adManager(), "loadTime", System.currentTimeMillis() - 3 * HOUR);
        setField(adManager(), "isShowingAd", true);
        app.onMoveToForeground();
        assertTrue(adLogs().contains("The app open ad is already showing."));
        assertSame(fresh, field(adManager(), "appOpenAd"));

        // With the flag cleared and an ad three hours old, the ad is shown and replaced at once.
        setField(adManager(), "isShowingAd", false);
        app.onMoveToForeground();
        assertTrue(adLogs().contains("Will show ad."));
        assertNotSame(fresh, field(adManager(), "appOpenAd"));
    }

    @Test
    public void logEventNamesTheScreen() {
        Utils.logEvent("Dashboard", app);
        // The logged message is the screen name with an MNews_ prefix, under the Utils tag.
        assertTrue(ShadowLog.getLogsForTag("Utils").stream().anyMatch(l -> l.msg.equals("MNews_Dashboard")));
    }

    private Object adManager() throws ReflectiveOperationException {
        return field(app, "appOpenAdManager");
    }

    private static List<String> adLogs() {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Looks only at fields declared by the object's own class, private ones included. An inherited
     * field throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * A primitive field takes its boxed value, such as the Long from the HOUR sums or the Boolean
     * passed above.
     */
    static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
