/*
 * Resolves a query chain to one view. Starting at the root, each link crawls the previous match's
 * subtree for its index-th view that passes every clause. The last match is returned only if it is
 * of the requested class.
 */
package com.fenrato.testing.api;

import android.view.View;

import java.util.List;

/**
 * Evaluates a query chain over the views under a root: each link searches the views under the
 * previous link's match, in depth-first order, and takes its index-th match.
 */
public class ViewGroupFind implements Find {
    /**
     * Creates a ViewGroupFind over the views under root.
     */
    public interface Builder {
        Find build(View root);
    }

    public static class BuilderImpl implements Builder {
        @Override
        public Find build(View root) {
            return new ViewGroupFind(root);
        }
    }

    /**
     * Null when there is no view tree, so nothing is found.
     */
    private final View mRoot;

    ViewGroupFind(View root) {
        mRoot = root;
    }

    @Override
    public <T extends View> T evaluateQuery(Findable query, Class<T> viewClass) {
        List<NativeQuery> links = query.getQueryChain().queries;
        View match = mRoot;
        // The loop stops at the first link that finds nothing, which leaves match null.
        for (int i = 0; match != null && i < links.size(); i++) {
            match = findInSubtree(match, links.get(i));
        }
        // An empty chain returns null rather than the root. A view of the wrong class gives null
        // instead of a ClassCastException, and isInstance of null is false.
        if (links.isEmpty() || !viewClass.isInstance(match)) {
            return null;
        }
        return viewClass.cast(match);
    }

    private static View findInSubtree(View root, NativeQuery query) {
        ViewCrawler crawler = ViewCrawlerImpl.createWithRoot(root);
        int matchCount = 0;
        for (View view = crawler.next(); view != null; view = crawler.next()) {
            // Because && short-circuits, the count grows only for matching views, and the
            // post-increment compares before adding. For index 1 with matches A then B, A compares
            // 0 and B compares 1, so B is returned. A negative index never matches.
            if (matchesAllClauses(view, query) && matchCount++ == query.index) {
                return view;
            }
        }
        return null;
    }

    private static boolean matchesAllClauses(View view, NativeQuery query) {
        for (QueryClause clause : query.clauses) {
            if (!clause.matches(view)) {
                return false;
            }
        }
        return true;
    }
}
