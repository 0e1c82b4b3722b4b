/*
 * Declares setting a found DatePicker or TimePicker from a Date.
 */
package com.fenrato.testing.api;

import java.util.Date;

/**
 * Sets a DatePicker's date or a TimePicker's time.
 */
public interface DateAutomation {
    void setDate(Findable query, Date date) throws ControlNotFoundException, UnsupportedControlException;
}
