/*
 * Creates the final findable query from a Find and a query or query chain.
 */
package com.fenrato.testing.api;

public interface QueryEndBuilder {
    Findable queryEndWithFindAddingClause(Find find, NativeQuery query, QueryClause clause);
    Findable queryEndWithFindAndQueryChain(Find find, NativeQueryChain queryChain);
}
