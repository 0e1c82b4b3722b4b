/*
 * Holds the shared provider and gives each automation two steps. First it resolves the query to a
 * control of an accepted type. Then it runs the view change on the main thread while the caller
 * blocks.
 */
package com.fenrato.testing.api;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.ThreadUtils;

/**
 * What the automations share: finding the control a query names, and running view changes on the
 * main thread while the caller waits.
 */
abstract class ControlAutomationBase {
    protected final DependencyProvider mDependencyProvider;

    ControlAutomationBase(DependencyProvider dependencyProvider) {
        mDependencyProvider = dependencyProvider;
    }

    /**
     * The control the query finds, which is an instance of one of supportedClasses.
     */
    protected android.view.View findControl(Findable query, String action, Class<?>... supportedClasses)
            throws ControlNotFoundException, UnsupportedControlException {
        // The query is evaluated on the calling thread, and a null result means nothing matched.
        android.view.View control = query.evaluateQuery();
        if (control == null) {
            throw new ControlNotFoundException("Unable to " + action + " -- control could not be found", query);
        }
        for (Class<?> supportedClass : supportedClasses) {
            if (supportedClass.isInstance(control)) {
                return control;
            }
        }
        // Reached when no given class accepts the control, or when none was given. For action "set
        // date" and a Button, the message reads "Unable to set date -- android.widget.Button is
        // not a supported control".
        throw new UnsupportedControlException("Unable to " + action + " -- "
                + control.getClass().getName() + " is not a supported control", query);
    }

    protected void runOnUIThread(Runnable viewChanges) {
        mDependencyProvider.getSingleton(ThreadUtils.class).runOnUIThreadAndWait(viewChanges);
    }
}
