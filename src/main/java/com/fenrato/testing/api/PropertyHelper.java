/*
 * Reads a named property from a view, either found by evaluating a query or given directly,
 * optionally checked against an expected value class.
 */
package com.fenrato.testing.api;

public interface PropertyHelper {
    Object getPropertyValue(Findable query, String propertyName)
            throws ControlNotFoundException;

    <TValue> TValue getPropertyValue(Findable query, String propertyName,
            Class<TValue> valueClass)
            throws ControlNotFoundException;

    <TValue> TValue getPropertyValue(android.view.View target,
            String propertyName,
            Class<TValue> valueClass);
}
