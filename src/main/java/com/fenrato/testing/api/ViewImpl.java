/*
 * Adapts a Findable into the View interface. Existence, evaluation and query-chain calls go to the
 * wrapped query. Tapping and property reads fetch helper singletons from the dependency provider
 * on each call and pass them the query.
 */
package com.fenrato.testing.api;

import android.util.Log;

import com.fenrato.testing.DependencyProvider;

class ViewImpl implements View {
  private static final String TAG = "TestStudioAPI";
  private static final boolean LOG_D = true;

  private static void logd(String message) {
    Log.d(TAG, message);
  }

  /**
   * Factory that wraps the given query end without copying it.
   */
  public static View createWithQueryEnd(DependencyProvider dependencyProvider, Findable query) {
    return new ViewImpl(dependencyProvider, query);
  }

  protected final DependencyProvider mDependencyProvider;
  protected Findable mInternalQuery;

  ViewImpl(DependencyProvider dependencyProvider, Findable query) {
    mDependencyProvider = dependencyProvider;
    mInternalQuery = query;
  }

  @Override
  public boolean exists() {
    // Each call evaluates the wrapped query again rather than caching a result.
    return mInternalQuery.evaluateQuery() != null;
  }

  @Override
  public ViewGroup getParent() {
    return null;
  }

  @Override
  public void tap() throws ControlNotFoundException {
    logd("ViewImpl.tap()");
    TouchAutomationHelper touchHelper = mDependencyProvider.getSingleton(TouchAutomationHelper.class);
    touchHelper.tap(mInternalQuery);
  }

  @Override
  public void tapAndHold() throws ControlNotFoundException {

  }

  @Override
  public void tapLocation(int x, int y) throws ControlNotFoundException {

  }

  @Override
  public NativeQueryChain getQueryChain() {
    return mInternalQuery.getQueryChain();
  }

  @Override
  public android.view.View evaluateQuery() {
    return mInternalQuery.evaluateQuery();
  }

  @Override
  public Object getPropertyValue(String propertyName) throws ControlNotFoundException {
    // Uses the untyped overload, so any value class is accepted and boolean properties may fall
    // back to an is-getter.
    return mDependencyProvider.getSingleton(PropertyHelper.class).getPropertyValue(mInternalQuery, propertyName);
  }
}
