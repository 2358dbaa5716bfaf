/*
 * Static helpers for the Robolectric tests. createProviders brings up androidx.startup as a new
 * process would, and grid finds a tab page's RecyclerView once it exists. idleFor and idleUntil
 * alternate running the main looper with real sleeps. Results from Volley and WorkManager threads
 * reach the main looper only while real time passes, so both waits measure wall-clock time, and
 * idleUntil also advances the looper's clock.
 */
package com.dalvavio.malayalamnewspaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part that Robolectric leaves to the caller: the manifest's content providers, and
 * running the main looper while other threads (Volley, WorkManager) work.
 */
final class Host {

    private Host() {
    }

    /**
     * Creates the manifest's androidx.startup provider, as Android does before the app runs. A
     * sandbox is shared by the tests that run in it, so the state that androidx.startup and
     * WorkManager keep from an earlier test is cleared first, as in a new process.
     */
    static void createProviders() throws ReflectiveOperationException {
        // sInstance is AppInitializer's singleton; clearing it lets the provider run the
        // initializers again.
        clear(AppInitializer.class, "sInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        // The authority is the package name plus .androidx-startup, the form androidx.startup's
        // provider takes in the merged manifest.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.dalvavio.malayalamnewspaper.androidx-startup");
    }

    private static void clear(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        // A null target is how Field.set writes a static field.
        field.set(null, null);
    }

    /** The grid of the activity's page of the given class, once that page has its view. */
    static RecyclerView grid(FragmentActivity activity, Class<? extends Fragment> page, int gridId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A page without a view yet is skipped, and null means no page of that class has one,
            // so callers poll until it appears.
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(gridId);
            }
        }
        return null;
    }

    /** Runs the main looper for the given time. */
    static void idleFor(long millis) throws InterruptedException {
        // The deadline is in wall-clock time, so other threads also get that long to answer.
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until done holds, for 10 s at the most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Ten seconds of real time bound every wait, so a feed that never loads fails the
                // test instead of hanging it.
                throw new AssertionError("timed out");
            }
            // Each round moves the looper's clock 50 ms ahead and runs what is due, then sleeps 20
            // ms. A 500 ms delay on the main thread therefore passes after ten rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
