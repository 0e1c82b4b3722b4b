/*
 * Finds any view implementing Checkable and sets its state on the main thread, blocking the caller
 * until that is done.
 */
package com.fenrato.testing.api;

import android.widget.Checkable;

import com.fenrato.testing.DependencyProvider;

class ToggleAutomationImpl extends ControlAutomationBase implements ToggleAutomation {
    ToggleAutomationImpl(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    public void setChecked(Findable query, final boolean checked) throws ControlNotFoundException, UnsupportedControlException {
        // isInstance works for the Checkable interface, so any view class that implements it
        // passes.
        final Checkable checkable = (Checkable) findControl(query, "toggle", Checkable.class);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                checkable.setChecked(checked);
            }
        });
    }
}
