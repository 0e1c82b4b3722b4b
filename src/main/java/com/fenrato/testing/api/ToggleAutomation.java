/*
 * Declares setting a found control's checked state to a given value rather than flipping it.
 */
package com.fenrato.testing.api;

/**
 * Checks or unchecks a Checkable control (CheckBox, Switch, ToggleButton, RadioButton).
 */
public interface ToggleAutomation {
    void setChecked(Findable query, boolean checked) throws ControlNotFoundException, UnsupportedControlException;
}
