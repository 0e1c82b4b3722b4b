/*
 * Checks how a NativeQueryChain is evaluated over a fixed four-view tree through QueryEndImpl and
 * ViewGroupFind. ViewCrawlerImpl visits the root's descendants depth first. Each link matches
 * views by its clauses and takes the index-th match in that order, and every later link searches
 * only below the previous match. An empty chain, a missing match, a null root or a result of the
 * wrong class each give null.
 */
package com.fenrato.testing.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.DependencyProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Over root R holding A (a FrameLayout holding B, a TextView) and C (an EditText).
 */
@RunWith(RobolectricTestRunner.class)
public class QueryEvaluationTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final LinearLayout mRoot = new LinearLayout(mContext);
    private final FrameLayout mA = new FrameLayout(mContext);
    private final TextView mB = new TextView(mContext);
    private final EditText mC = new EditText(mContext);
    private final DependencyProvider mProvider = new DependencyProviderImpl();
    private final Find mFind = new ViewGroupFind(mRoot);

    /**
     * JUnit makes one instance per test, so every test gets the tree built anew. The same provider
     * later passed to QueryEndImpl is registered here through the static PluginDependencies call.
     */
    public QueryEvaluationTest() {
        mA.addView(mB);
        mRoot.addView(mA);
        mRoot.addView(mC);
        mB.setText("b");
        mC.setText("c");
        PluginDependencies.initializeDependencyProvider(mProvider);
    }

    /**
     * A link with one class clause and a zero-based index. The class clause takes subclasses too,
     * as EditText counting as a TextView shows.
     */
    private static NativeQuery link(Class<? extends View> viewClass, int index) {
        NativeQuery query = new NativeQuery();
        query.appendClause(TypeClause.createWithType(viewClass));
        query.index = index;
        return query;
    }

    private View evaluate(NativeQuery... links) {
        NativeQueryChain chain = new NativeQueryChain();
        for (NativeQuery link : links) {
            chain.queries.add(link);
        }
        return new QueryEndImpl(mProvider, mFind, chain).evaluateQuery();
    }

    @Test
    public void crawlerWalksDepthFirstWithoutTheRoot() {
        ViewCrawler crawler = ViewCrawlerImpl.createWithRoot(mRoot);
        List<View> order = new ArrayList<>();
        for (View view = crawler.next(); view != null; view = crawler.next()) {
            order.add(view);
        }
        // B, inside A, comes before C, A's next sibling, and the root itself is left out; a root
        // with no children gives null at once.
        assertEquals(List.of(mA, mB, mC), order);
        assertNull(ViewCrawlerImpl.createWithRoot(mB).next());
    }

    @Test
    public void indexCountsMatchesInCrawlOrder() {
        assertSame(mB, evaluate(link(TextView.class, 0)));
        // Crawl order gives B and then C as TextViews, so index 2 is past the last match.
        assertSame(mC, evaluate(link(TextView.class, 1)));
        assertNull(evaluate(link(TextView.class, 2)));
    }

    @Test
    public void eachLinkSearchesUnderThePreviousMatch() {
        // The first link finds A and the second looks only inside A, where B is the single
        // TextView, so index 1 finds nothing; B has no View below it to match.
        assertSame(mB, evaluate(link(FrameLayout.class, 0), link(TextView.class, 0)));
        assertNull(evaluate(link(FrameLayout.class, 0), link(TextView.class, 1)));
        assertNull(evaluate(link(TextView.class, 0), link(View.class, 0)));
        assertNull(evaluate());
    }

    @Test
    public void propertyMatchesByStringForm() {
        NativeQuery query = link(TextView.class, 0);
        // Both clauses on the link must hold: B's text is "b", so C is now the first match.
        query.appendClause(PropertyIsEqualToClause.createWithPropertyAndValue(mProvider, "text", "c"));
        assertSame(mC, evaluate(query));
        query.appendClause(PropertyIsEqualToClause.createWithPropertyAndValue(mProvider, "noSuchProperty", "c"));
        assertNull(evaluate(query));
    }

    @Test
    public void aResultOfAnotherClassIsNotFound() {
        // Asking for an EditText when the query finds B gives null rather than a cast error.
        assertNull(mFind.evaluateQuery(new QueryEndImpl(mProvider, mFind, link(TextView.class, 0)), EditText.class));
        assertNull(new ViewGroupFind(null).evaluateQuery(new QueryEndImpl(mProvider, mFind, link(View.class, 0)), View.class));
    }
}
