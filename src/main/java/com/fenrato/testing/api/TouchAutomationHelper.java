/*
 * Sends a tap to the control a query resolves to.
 */
package com.fenrato.testing.api;

public interface TouchAutomationHelper {
    void tap(Findable query) throws ControlNotFoundException;
}
