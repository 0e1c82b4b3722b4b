package com.fenrato.testing.api;

/**
 * An activity of the application under test.
 */
public interface Activity {
}
