/*
 * Package-private Activity that also exposes the underlying Android activity object.
 */
package com.fenrato.testing.api;

interface ActivityInternal extends Activity {
    android.app.Activity getNativeActivity();
}
