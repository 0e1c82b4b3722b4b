/*
 * Holds a query's links as a public list, which ViewGroupFind reads in order.
 */
package com.fenrato.testing.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Query links in order; each link searches the views under the previous link's match.
 */
public class NativeQueryChain {
    public List<NativeQuery> queries = new ArrayList<>();
}
