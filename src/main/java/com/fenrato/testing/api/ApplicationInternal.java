/*
 * Application that can also be handed the Instrumentation and can return its current activity as
 * an ActivityInternal.
 */
package com.fenrato.testing.api;

import android.app.Instrumentation;

public interface ApplicationInternal extends Application {
    void setInstrumentation(Instrumentation instrumentation);
    ActivityInternal getCurrentActivityInternal();
}
