package com.fenrato.testing.api;

import android.content.Context;

/**
 * Interface for a class that keeps track of when new activities are started.
 */
public interface ActivityWatcher {
    /**
     * Start watching activities started in the given context.
     * @param context The context for which to watch activities
     */
    void startWatchingActivitiesInContext(Context context);

    /**
     * Stop watching for new activities.
     */
    void stopWatching();

    /**
     * The activity currently tracked as on top, or null if none is known.
     */
    android.app.Activity getCurrentActivity();

    /**
     * Notified each time the watcher detects a different activity on top.
     */
    interface ActivityChangeListener {

        void onActivityChange(ActivityWatcher watcher, android.app.Activity activity);
    }
    void addListener(ActivityChangeListener listener);
    void removeListener(ActivityChangeListener listener);

}
