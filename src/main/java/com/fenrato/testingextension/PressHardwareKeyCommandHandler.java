/*
 * Presses a hardware key through Instrumentation. executeCommandAsync validates params, reads
 * keyCode, and then either calls pressKey directly or, when invoked on the UI thread, posts
 * pressKey to a background thread, because Instrumentation's synchronous send methods refuse to
 * run on the main application thread. pressKey reports success once the key down and up events
 * have been sent and processed.
 */
package com.fenrato.testingextension;

import android.app.Instrumentation;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.ThreadUtils;

import org.json.JSONObject;

@HandlesCommand("android.pressHardwareKey")
class PressHardwareKeyCommandHandler extends CommandHandler {
    PressHardwareKeyCommandHandler(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    protected ParameterValidity validateParams(JSONObject params, Callback callback) {
        if (params == null) {
            callback.reportResult(new Result(false, "Press hardware key command missing params"));
            return ParameterValidity.Invalid;
        }

        if (!params.has("keyCode")) {
            callback.reportResult(new Result(false, "Command missing keyCode"));
            return ParameterValidity.Invalid;
        }

        return ParameterValidity.Valid;
    }

    @Override
    public void executeCommandAsync(String command, JSONObject params, final Callback callback) {
        if (validateParams(params, callback) != ParameterValidity.Valid) {
            return;
        }
        // optInt yields 0 when keyCode cannot be read as a number, e.g. "abc", while a numeric
        // string such as "66" is coerced to 66.
        final int keyCode = params.optInt("keyCode");

        final Instrumentation instrumentation = mDependencyProvider.getSingleton(Instrumentation.class);
        ThreadUtils threadUtils = mDependencyProvider.getSingleton(ThreadUtils.class);
        if (threadUtils.executingOnUIThread()) {
            threadUtils.postToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    pressKey(keyCode, instrumentation, callback);
                }
            });
        } else {
            pressKey(keyCode, instrumentation, callback);
        }
    }

    private static void pressKey(int keyCode, Instrumentation instrumentation, Callback callback) {
        instrumentation.sendKeyDownUpSync(keyCode);
        callback.reportResult(Result.successfulResult);
    }
}
