/*
 * Declares four ways to put input into a text control: setting the text directly, committing text
 * as an input method does, injecting hardware keystrokes, and pressing one soft-keyboard key.
 */
package com.fenrato.testing.api;

/**
 * Enters text into a text control, programmatically or as a software or hardware keyboard does.
 */
public interface TextAutomation {
    void setText(Findable query, String text) throws ControlNotFoundException, UnsupportedControlException;

    void softwareTypeText(Findable query, String text) throws ControlNotFoundException, UnsupportedControlException;

    void hardwareTypeText(Findable query, String text) throws ControlNotFoundException, UnsupportedControlException;

    void softwarePressKey(Findable query, int keyCode) throws ControlNotFoundException, UnsupportedControlException;
}
