/*
 * Builds QueryEndImpl instances, passing along the dependency provider it was constructed with.
 */
package com.fenrato.testing.api;

import com.fenrato.testing.DependencyProvider;

public class QueryEndBuilderImpl implements QueryEndBuilder {
  private final DependencyProvider mDependencyProvider;

  public QueryEndBuilderImpl(DependencyProvider dependencyProvider) {
    mDependencyProvider = dependencyProvider;
  }

  @Override
  public Findable queryEndWithFindAddingClause(Find find, NativeQuery query, QueryClause clause) {
    // The clause is appended to a new NativeQuery built from query, not to query itself, so the
    // caller's query is not extended.
    NativeQuery queryWithClause = new NativeQuery(query);
    queryWithClause.appendClause(clause);
    return new QueryEndImpl(mDependencyProvider, find, queryWithClause);
  }

  @Override
  public Findable queryEndWithFindAndQueryChain(Find find, NativeQueryChain queryChain) {
    return new QueryEndImpl(mDependencyProvider, find, queryChain);
  }
}
