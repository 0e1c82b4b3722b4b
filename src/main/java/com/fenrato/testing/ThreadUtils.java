/*
 * Tells whether the caller is on the main thread by comparing loopers, and moves work onto or off
 * it. It can start a plain thread, execute an AsyncTask, or post work to the main looper and block
 * until it finishes, carrying back any RuntimeException.
 */
package com.fenrato.testing;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Semaphore;

/**
 * Tells and moves between the main (UI) thread and background threads.
 */
public class ThreadUtils {
    public boolean executingOnUIThread() {
        // A thread with no looper gets null from myLooper, which never equals the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void postToBackgroundThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    public void executeAsyncTask(AsyncTask<Void, Void, Void> task) {
        task.execute();
    }

    /**
     * Runs the given view changes on the main thread and blocks until they are done; on the main
     * thread it runs them directly. A RuntimeException they throw is thrown again to the caller.
     */
    public void runOnUIThreadAndWait(final Runnable runnable) {
        // Posting from the main thread and then waiting would deadlock, because the posted
        // runnable could never run.
        if (executingOnUIThread()) {
            runnable.run();
            return;
        }
        final Semaphore lock = new Semaphore(0);
        final RuntimeException[] thrown = new RuntimeException[1];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException ex) {
                    thrown[0] = ex;
                } finally {
                    lock.release();
                }
            }
        });
        // The release in the finally block, paired with this acquire, makes thrown[0] visible
        // here. An Error is not caught, but the finally block still ends this wait.
        lock.acquireUninterruptibly();
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }
}
