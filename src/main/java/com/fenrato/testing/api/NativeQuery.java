/*
 * Holds one link's clauses and match index. The copy constructor makes a new list holding the same
 * clause objects, so either list can grow alone.
 */
package com.fenrato.testing.api;

import java.util.ArrayList;
import java.util.List;

/**
 * One link of a query: the clauses a view must match, and which match to take (0 for the first).
 */
public class NativeQuery {
    public List<QueryClause> clauses = new ArrayList<>();
    public int index;

    public NativeQuery() {
    }

    public NativeQuery(NativeQuery query) {
        clauses.addAll(query.clauses);
        index = query.index;
    }

    public void appendClause(QueryClause clause) {
        clauses.add(clause);
    }
}
