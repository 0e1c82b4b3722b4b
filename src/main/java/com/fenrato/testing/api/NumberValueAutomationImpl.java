/*
 * Finds a ProgressBar or NumberPicker and sets its value on the main thread. The setter is chosen
 * by the control's runtime class.
 */
package com.fenrato.testing.api;

import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.fenrato.testing.DependencyProvider;

/**
 * A RatingBar takes the value as its rating; a ProgressBar and a NumberPicker take it truncated to
 * an int.
 */
class NumberValueAutomationImpl extends ControlAutomationBase implements NumberValueAutomation {
    NumberValueAutomationImpl(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    public void setValue(Findable query, final double value) throws ControlNotFoundException, UnsupportedControlException {
        // RatingBar needs no entry of its own because it is itself a ProgressBar, so it passes
        // this check.
        final android.view.View control = findControl(query, "set value", ProgressBar.class, NumberPicker.class);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // RatingBar must be tested first, or it would take the ProgressBar branch. The int
                // cast truncates toward zero, so 3.7 gives progress 3 and -0.5 gives 0.
                if (control instanceof RatingBar) {
                    ((RatingBar) control).setRating((float) value);
                } else if (control instanceof ProgressBar) {
                    ((ProgressBar) control).setProgress((int) value);
                } else {
                    ((NumberPicker) control).setValue((int) value);
                }
            }
        });
    }
}
