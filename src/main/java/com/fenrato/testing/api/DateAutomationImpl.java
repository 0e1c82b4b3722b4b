/*
 * Finds a DatePicker or TimePicker and splits the date into UTC calendar fields off the main
 * thread. It then writes those fields to the picker on the main thread.
 */
package com.fenrato.testing.api;

import android.widget.DatePicker;
import android.widget.TimePicker;

import com.fenrato.testing.DependencyProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads the date's fields in UTC, the zone in which the command's date is parsed.
 */
class DateAutomationImpl extends ControlAutomationBase implements DateAutomation {
    DateAutomationImpl(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    public void setDate(Findable query, Date date) throws ControlNotFoundException, UnsupportedControlException {
        final android.view.View control = findControl(query, "set date", DatePicker.class, TimePicker.class);
        // Fields are read in UTC, so the picker gets the same day and hour whatever zone the
        // device uses.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // MONTH is zero-based and updateDate takes a zero-based month too, so March goes
                // through as 2 on both sides. A TimePicker gets only the hour and minute.
                if (control instanceof DatePicker) {
                    ((DatePicker) control).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    ((TimePicker) control).setHour(calendar.get(Calendar.HOUR_OF_DAY));
                    ((TimePicker) control).setMinute(calendar.get(Calendar.MINUTE));
                }
            }
        });
    }
}
