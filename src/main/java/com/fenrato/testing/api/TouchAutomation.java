/*
 * Declares tapping, tapping and holding, or tapping at coordinates on a control.
 */
package com.fenrato.testing.api;

/**
 * Touch input on a control.
 */
public interface TouchAutomation {
    void tap() throws ControlNotFoundException;

    void tapAndHold() throws ControlNotFoundException;

    void tapLocation(int x, int y) throws ControlNotFoundException;
}
