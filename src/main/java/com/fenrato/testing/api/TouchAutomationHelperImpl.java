/*
 * Taps a queried view by dispatching a synthetic touch-down and touch-up pair at its centre. The
 * events are dispatched on the UI thread. A call from another thread posts the work to the view's
 * activity and blocks on a semaphore until the events have been sent.
 */
package com.fenrato.testing.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.fenrato.testing.DependencyProvider;

import java.util.concurrent.Semaphore;

class TouchAutomationHelperImpl implements TouchAutomationHelper {
  private static final String TAG = "TestStudioAPI";
  private static final boolean LOCAL_LOGD = true;
  private final DependencyProvider mDependencyProvider;

  private static void logd(String s) {
    Log.d(TAG, Thread.currentThread().getId() + ": " + s);
  }

  TouchAutomationHelperImpl(DependencyProvider dependencyProvider) {
    mDependencyProvider = dependencyProvider;
  }

  @Override
  public void tap(Findable query) throws ControlNotFoundException {
    final android.view.View nativeControl = query.evaluateQuery();
    if (nativeControl == null) {
      logd("Query did not evaluate to a control");
      // A query that resolves to nothing throws before any thread switch.
      throw new ControlNotFoundException("Unable to tap control -- could not be found", query);
    }
    // The view's context must be an Activity, because its runOnUiThread is used; any other context
    // makes this cast throw ClassCastException.
    Activity activity = (Activity) nativeControl.getContext();
    logd("View's activity: " + activity);
    if (Looper.getMainLooper() != Looper.myLooper()) {
      logd("Tapping control from background thread");
      // Run the tap on the UI thread and block until it has been sent
      final Semaphore lock = new Semaphore(0);
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          logd("Running tap on UI thread");
          tapControl(nativeControl);
          logd("Sent tap to control. Signaling lock object");
          lock.release();
          logd("Signaled lock object");
        }
      });
      try {
        logd("Waiting for tap to complete");
        lock.acquire();
        logd("Tap completed");
      } catch (InterruptedException e) {
        logd("Interrupted waiting for tap to complete");
        // Restoring the interrupt flag lets callers see it. tap then returns without waiting, and
        // the posted tap may still run afterwards.
        Thread.currentThread().interrupt();
      }
    } else {
      logd("Was already on UI thread. Tapping");
      tapControl(nativeControl);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  private void tapControl(final android.view.View control) {
    logd("Native control: " + control);
    final int[] location = new int[2];
    control.getLocationOnScreen(location);
    // Uses integer division: with location (100, 200), width 80 and height 41, the tap lands at
    // (140, 220).
    final float tapX = location[0] + control.getWidth() / 2;
    final float tapY = location[1] + control.getHeight() / 2;
    long downTime = SystemClock.uptimeMillis();
    // Both events share downTime, which ties the up event to this down as one gesture; the final 0
    // is the meta state.
    MotionEvent eventToSend = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, tapX, tapY, 0);
    // setSource exists only from API 12, which this check and @TargetApi reflect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
      eventToSend.setSource(InputDevice.SOURCE_TOUCHSCREEN);
    }
    control.dispatchTouchEvent(eventToSend);
    // Each obtained event is recycled after dispatch and not touched again.
    eventToSend.recycle();
    logd("Sent down event to control");
    eventToSend = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tapX, tapY, 0);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
      eventToSend.setSource(InputDevice.SOURCE_TOUCHSCREEN);
    }
    control.dispatchTouchEvent(eventToSend);
    eventToSend.recycle();
    logd("Sent up event to control");
  }

}
