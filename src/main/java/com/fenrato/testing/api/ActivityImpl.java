/*
 * Wraps a platform activity so that it can be reached through ActivityInternal.
 */
package com.fenrato.testing.api;

class ActivityImpl implements ActivityInternal {
    private final android.app.Activity mNativeActivity;

    ActivityImpl(android.app.Activity nativeActivity) {
        mNativeActivity = nativeActivity;
    }

    @Override
    public android.app.Activity getNativeActivity() {
        return mNativeActivity;
    }
}
