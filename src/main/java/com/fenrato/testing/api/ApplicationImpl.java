/*
 * Reaches the app under test through the ActivityWatcher singleton. setInstrumentation starts
 * watching in the target context, and each later call asks the watcher for the current activity.
 * find builds a new Find rooted at that activity's decor view.
 */
package com.fenrato.testing.api;

import android.app.Instrumentation;

import com.fenrato.testing.DependencyProvider;

/**
 * The application under test, seen through the activity the ActivityWatcher has on top.
 */
public class ApplicationImpl implements ApplicationInternal {
    private final DependencyProvider mDependencyProvider;

    public ApplicationImpl(DependencyProvider dependencyProvider) {
        mDependencyProvider = dependencyProvider;
    }

    @Override
    public void setInstrumentation(Instrumentation instrumentation) {
        mDependencyProvider.getSingleton(ActivityWatcher.class)
                .startWatchingActivitiesInContext(instrumentation.getTargetContext());
    }

    @Override
    public ActivityInternal getCurrentActivityInternal() {
        android.app.Activity activity = mDependencyProvider.getSingleton(ActivityWatcher.class).getCurrentActivity();
        // A new wrapper is made on each call, so two calls never return the same ActivityImpl.
        return activity == null ? null : new ActivityImpl(activity);
    }

    @Override
    public Find find() {
        // Without an activity the Find has no root and finds nothing.
        ActivityInternal activity = getCurrentActivityInternal();
        android.view.View root = activity == null ? null : activity.getNativeActivity().getWindow().getDecorView();
        // get builds a new Builder on every call, unlike getSingleton.
        return mDependencyProvider.get(ViewGroupFind.Builder.class).build(root);
    }
}
