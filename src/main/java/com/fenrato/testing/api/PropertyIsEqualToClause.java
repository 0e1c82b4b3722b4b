/*
 * Compares one view property against a fixed value by their string forms. The property is fetched
 * by name through the PropertyHelper singleton. Instances are built only through the static
 * factory.
 */
package com.fenrato.testing.api;

import com.fenrato.testing.DependencyProvider;

/**
 * Matches views whose property, read through its getter, has the same string form as a value, so
 * "OK" matches a TextView whose text is an Editable "OK".
 */
public class PropertyIsEqualToClause implements QueryClause {
    public static PropertyIsEqualToClause createWithPropertyAndValue(DependencyProvider dependencyProvider,
            String propertyName, Object value) {
        return new PropertyIsEqualToClause(dependencyProvider, propertyName, value);
    }

    private final DependencyProvider mDependencyProvider;
    private final String mPropertyName;
    private final Object mValue;

    private PropertyIsEqualToClause(DependencyProvider dependencyProvider, String propertyName, Object value) {
        mDependencyProvider = dependencyProvider;
        mPropertyName = propertyName;
        mValue = value;
    }

    @Override
    public boolean matches(android.view.View view) {
        Object actual = mDependencyProvider.getSingleton(PropertyHelper.class)
                .getPropertyValue(view, mPropertyName, Object.class);
        // A null property never matches, even when the wanted value is null, whose String.valueOf
        // is "null". A value of 5 matches the text "5", since only strings are compared.
        return actual != null && actual.toString().equals(String.valueOf(mValue));
    }
}
