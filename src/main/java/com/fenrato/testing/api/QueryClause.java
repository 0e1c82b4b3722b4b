/*
 * Declares the per-view test that every clause of a link must pass.
 */
package com.fenrato.testing.api;

/**
 * One condition a view must meet to match a query link.
 */
public interface QueryClause {
    boolean matches(android.view.View view);
}
