/*
 * Declares a stepwise walk over a view subtree: next advances the walk, and up starts a new walk
 * one level higher.
 */
package com.fenrato.testing.api;

import android.view.View;

/**
 * Walks the views under a root one at a time.
 */
public interface ViewCrawler {
    View getCurrentView();

    View getRoot();

    /**
     * A new crawler rooted at the current view's parent, or null when it has none.
     */
    ViewCrawler up();

    /**
     * The next view of the walk, or null when every view under the root has been visited.
     */
    View next();
}
