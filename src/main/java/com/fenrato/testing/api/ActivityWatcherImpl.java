/*
 * Tracks the foreground activity by polling an Instrumentation activity monitor from a background
 * thread. Every 10 ms the thread flushes finished or collected entries from the top of a stack of
 * weak references. It then compares the monitor's last activity with the top entry, and a new,
 * unfinished activity is pushed and reported to every registered listener. Starting adds the
 * monitor and launches the thread. stopWatching cancels, interrupts and joins that thread and then
 * removes the monitor. The Instrumentation comes from the provider's singleton mapping.
 */
package com.fenrato.testing.api;

import android.app.Instrumentation;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.fenrato.testing.DependencyProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Stack;

/**
 * Watches for newly started activities using an Instrumentation activity monitor.
 */
public class ActivityWatcherImpl implements ActivityWatcher {
    private static final String TAG = "ActivityWatcherImpl";
    /**
     * Fixed at false, so logd output is off.
     */
    private static final boolean LOCAL_LOGD = false;

    private static void logd(String message) {
        if (!LOCAL_LOGD) {
            return;
        }
        Log.d(TAG, message);
    }

    /**
     * Inner class that reads the outer mThreadCanceled, mActivityMonitor and mActivities directly.
     */
    private class ActivityWatcherRunnable implements Runnable {
        private ActivityWatcherImpl mActivityWatcher;

        private ActivityWatcherRunnable(ActivityWatcherImpl watcher) {
            mActivityWatcher = watcher;
        }

        @Override
        public void run() {
            // The loop ends only once stopWatching sets the flag; the interrupt only shortens the
            // current sleep.
            while (!mThreadCanceled) {
                checkForNewActivities();
            }
        }

        private void checkForNewActivities() {
            if (mThreadCanceled) {
                logd("checkForNewActivities thread interrupted (1)");
            }
            pollActivityMonitor(mActivityMonitor);
            if (mThreadCanceled) {
                logd("checkForNewActivities thread interrupted (2)");
            }
        }

        private void pollActivityMonitor(Instrumentation.ActivityMonitor activityMonitor) {
            try {
                // The 10 ms sleep sets the poll rate. When it is interrupted the poll is skipped
                // and run rechecks the cancel flag.
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                return;
            }
            android.app.Activity topActivity;
            synchronized (mActivities) {
                flushStaleActivities();
                // Flushing before peeking keeps a finished or collected activity from counting as
                // the top.
                topActivity = mActivities.empty() ? null : mActivities.peek().get();
            }
            // The monitor keeps returning the same last activity on every poll, so the comparison
            // with the top entry stops repeated pushes. Example: with A on top, B starts, B
            // differs from A, and B is pushed and reported once. Later polls find B equal to the
            // top. After B finishes, flush pops it, and its finishing check keeps it off the
            // stack.
            android.app.Activity newActivity = activityMonitor.getLastActivity();

            if (null != newActivity && !newActivity.isFinishing()) {
                if (newActivity != topActivity) {
                    WeakReference<android.app.Activity> ref = new WeakReference<>(newActivity);
                    logd("Adding activity " + ref.get() + " to the stack");
                    // The push comes before reporting, so a listener calling getCurrentActivity
                    // sees the new activity.
                    mActivities.push(ref);
                    logd("ActivityWatcher found a new activity");
                    mActivityWatcher.reportNewActivity(newActivity);
                }
            }
        }
    }

    /**
     * Volatile because it is written on the caller's thread and read in the watcher thread's loop.
     */
    private volatile boolean mThreadCanceled = false;

    private final Instrumentation mInstrumentation;
    private final DependencyProvider mDependencyProvider;

    private Instrumentation.ActivityMonitor mActivityMonitor;

    /**
     * Guarded by synchronizing on the stack itself. Weak references let destroyed activities be
     * collected, and a cleared reference is later treated as stale.
     */
    private final Stack<WeakReference<android.app.Activity>> mActivities = new Stack<>();
    private Thread mWatcherThread;
    private static final int THREAD_JOIN_TIMEOUT = 1000;
    /**
     * A set, so adding the same listener twice registers it once; guarded by synchronizing on the
     * collection.
     */
    private Collection<ActivityChangeListener> mListeners = new HashSet<>();

    public ActivityWatcherImpl(DependencyProvider dependencyProvider) {
        mDependencyProvider = dependencyProvider;
        // The provider must already have an Instrumentation singleton mapping, or getSingleton
        // throws IllegalArgumentException.
        mInstrumentation = dependencyProvider.getSingleton(Instrumentation.class);
    }

    @Override
    public void startWatchingActivitiesInContext(Context context) {
        watchActivities();
    }

    private void watchActivities() {
        // Starting again stops and joins any previous watcher thread, and removes its monitor, first.
        if (null != mWatcherThread) {
            stopWatching();
        }
        // A null filter, a null result and block=false give a monitor that matches every activity
        // start without stopping it. The cast selects the IntentFilter overload of addMonitor.
        mActivityMonitor = mInstrumentation.addMonitor((IntentFilter)null, null, false);
        // A previous stopWatching left the flag true, so it is cleared before the new thread
        // starts.
        mThreadCanceled = false;
        mWatcherThread = new Thread(new ActivityWatcherRunnable(this));
        mWatcherThread.start();
    }

    @Override
    public synchronized void stopWatching() {
        logd("stopWatching");

        // The flag is set before the interrupt so that the thread sees it as soon as its sleep is
        // cut short.
        mThreadCanceled = true;
        mWatcherThread.interrupt();
        try {
            // Waits with no timeout until the run loop exits.
            mWatcherThread.join();
        } catch (InterruptedException ex) {
            logd("Interrupted while waiting to join ActivityWatcher");
        }
        // The monitor is removed only after the thread has stopped, so no poll runs against a
        // removed or nulled monitor.
        mInstrumentation.removeMonitor(mActivityMonitor);
        mActivityMonitor = null;
    }

    @Override
    public void addListener(ActivityChangeListener listener) {
        if (null == listener) {
            // Rejecting null here means reportNewActivity never calls a null listener.
            throw new NullPointerException("listener may not be null");
        }
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(ActivityChangeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    @Override
    public android.app.Activity getCurrentActivity() {
        synchronized (mActivities) {
            flushStaleActivities();

            if (mActivities.empty()) {
                return null;
            } else {
                // Not null here: the flush stops only at an entry whose activity is live and not
                // finishing.
                return mActivities.peek().get();
            }
        }
    }

    private void flushStaleActivities() {
        // Only the top entries are checked; a stale entry under a live one stays until it reaches
        // the top. Callers hold the mActivities lock, so no other thread pushes or pops meanwhile.
        while (!mActivities.empty()) {
            android.app.Activity topActivity = mActivities.peek().get();
            if (topActivity != null && !topActivity.isFinishing()) {
                break;
            }
            logd("Popping activity from stack");
            mActivities.pop();
        }
    }

    private void reportNewActivity(android.app.Activity activity) {
        ArrayList<ActivityChangeListener> listeners;
        synchronized (mListeners) {
            // The snapshot lets callbacks run on the watcher thread without holding the lock, and
            // listeners may add or remove listeners during a callback.
            listeners = new ArrayList<>(mListeners);
        }
        for (ActivityChangeListener listener : listeners) {
            listener.onActivityChange(this, activity);
        }
    }
}
