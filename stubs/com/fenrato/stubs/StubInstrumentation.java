package com.fenrato.stubs;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.fenrato.testing.ThreadUtils;

/**
 * Stand-in for the device's key input. Robolectric's Instrumentation drops injected keys, so this
 * one delivers each key event to the activity under test on the main thread, as the device would
 * to the focused window. Activity monitors and the target context come from Robolectric's
 * Instrumentation, which creates the activities.
 */
public class StubInstrumentation extends Instrumentation {
    private final Instrumentation mHost;
    private volatile Activity mKeyTarget;

    public StubInstrumentation(Instrumentation host) {
        mHost = host;
    }

    /**
     * Must be called before any key is sent; until then sendKeySync finds no target, whereas the
     * platform Instrumentation needs none to inject keys.
     */
    void setKeyTarget(Activity activity) {
        mKeyTarget = activity;
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return mHost.addMonitor(filter, result, block);
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        mHost.removeMonitor(monitor);
    }

    @Override
    public Context getTargetContext() {
        return mHost.getTargetContext();
    }

    @Override
    public void sendKeySync(final KeyEvent event) {
        new ThreadUtils().runOnUIThreadAndWait(new Runnable() {
            @Override
            public void run() {
                mKeyTarget.dispatchKeyEvent(event);
            }
        });
    }
}
