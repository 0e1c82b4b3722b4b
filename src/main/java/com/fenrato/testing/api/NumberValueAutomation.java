/*
 * Declares setting a numeric value on a found control, which takes it as a double.
 */
package com.fenrato.testing.api;

/**
 * Sets the value of a RatingBar, a ProgressBar such as a SeekBar, or a NumberPicker.
 */
public interface NumberValueAutomation {
    void setValue(Findable query, double value) throws ControlNotFoundException, UnsupportedControlException;
}
