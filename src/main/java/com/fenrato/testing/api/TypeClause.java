/*
 * Matches a view by class through isInstance, so subclasses match too. A TextView clause also
 * matches an EditText, and a null view never matches.
 */
package com.fenrato.testing.api;

/**
 * Matches views that are instances of a class.
 */
public class TypeClause implements QueryClause {
    public static TypeClause createWithType(Class<? extends android.view.View> viewClass) {
        return new TypeClause(viewClass);
    }

    private final Class<? extends android.view.View> mViewClass;

    private TypeClause(Class<? extends android.view.View> viewClass) {
        mViewClass = viewClass;
    }

    @Override
    public boolean matches(android.view.View view) {
        return mViewClass.isInstance(view);
    }
}
