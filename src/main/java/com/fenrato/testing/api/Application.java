package com.fenrato.testing.api;

/**
 * The application under test.
 */
public interface Application {
    /**
     * A Find over the current activity's views.
     */
    Find find();
}
