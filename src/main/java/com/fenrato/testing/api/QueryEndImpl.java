/*
 * A findable query end that holds a query chain and resolves it by passing itself to its Find each
 * time it is evaluated.
 */
package com.fenrato.testing.api;

import com.fenrato.testing.DependencyProvider;

class QueryEndImpl implements Findable {
  private final DependencyProvider mDependencyProvider;
  private final Find mFind;
  private NativeQueryChain mQueryChain;

  QueryEndImpl(DependencyProvider dependencyProvider, Find find, NativeQuery query) {
    mDependencyProvider = dependencyProvider;
    mFind = find;
    // A single query becomes a one-element chain.
    mQueryChain = new NativeQueryChain();
    mQueryChain.queries.add(query);
  }

  QueryEndImpl(DependencyProvider dependencyProvider, Find find, NativeQueryChain queryChain) {
    mDependencyProvider = dependencyProvider;
    mFind = find;
    mQueryChain = queryChain;
  }

  @Override
  public boolean exists() {
    // Runs a full evaluation on each call; a later evaluateQuery runs it again.
    return mFind.evaluateQuery(this, android.view.View.class) != null;
  }

  @Override
  public android.view.View evaluateQuery() {
    return mFind.evaluateQuery(this, android.view.View.class);
  }

  @Override
  public NativeQueryChain getQueryChain() {
    return mQueryChain;
  }
}
