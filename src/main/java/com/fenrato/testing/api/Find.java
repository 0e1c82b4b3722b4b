package com.fenrato.testing.api;

/**
 * Evaluates queries over a set of views.
 */
public interface Find {
    /**
     * The view the query finds, or null when it finds none or the view is not a viewClass.
     */
    <T extends android.view.View> T evaluateQuery(Findable query, Class<T> viewClass);
}
