/*
 * Lets callers test, resolve or inspect a query against the live view tree.
 */
package com.fenrato.testing.api;

/**
 * A query for a control; each call evaluates it against the current view tree.
 */
public interface Findable {
    boolean exists();

    android.view.View evaluateQuery();

    NativeQueryChain getQueryChain();
}
