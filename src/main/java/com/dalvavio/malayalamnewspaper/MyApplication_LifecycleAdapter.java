/*
 * Routes lifecycle events to MyApplication by hand: only ON_START reaches onMoveToForeground, and
 * every other event is ignored.
 */
package com.dalvavio.malayalamnewspaper;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches the ON_START lifecycle event to {@link MyApplication#onMoveToForeground()}.
 */
public class MyApplication_LifecycleAdapter implements GeneratedAdapter {

    final MyApplication app;

    MyApplication_LifecycleAdapter(MyApplication app) {
        this.app = app;
    }

    @Override
    public void callMethods(
            LifecycleOwner owner,
            Lifecycle.Event event,
            boolean onAny,
            MethodCallsLogger logger) {

        boolean hasLogger = logger != null;

        // The catch-all pass returns here, so ON_START triggers the method once, from the
        // specific-event pass.
        if (onAny) return;

        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, the call runs only if the logger approves it; without one it
            // always runs.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                app.onMoveToForeground();
            }
        }
    }
}
