/*
 * A queried view that can be tapped and read by property name.
 */
package com.fenrato.testing.api;

public interface View extends Findable, TouchAutomation {
    ViewGroup getParent();

    Object getPropertyValue(String propertyName) throws ControlNotFoundException;
}
