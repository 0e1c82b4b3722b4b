/*
 * Taps a control located by a query. validateParams only requires params with a query array.
 * performOperation ignores its params argument, gets TouchAutomationHelper and taps the control,
 * then reports success or the ControlNotFoundException message.
 */
package com.fenrato.testingextension;

import android.util.Log;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.api.ControlNotFoundException;
import com.fenrato.testing.api.Findable;
import com.fenrato.testing.api.TouchAutomationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

@HandlesCommand("android.tap")
class TapCommandHandler extends CommandHandler {

    private static final String TAG = "TestStudioExtension";
    /**
     * Gates logd. Because the condition is a compile-time constant, setting it to false lets the
     * compiler drop the Log.d call.
     */
    private static final boolean LOG_D = true;

    private static void logd(String message) {
        if (LOG_D) {
            Log.d(TAG, message);
        }
    }

    TapCommandHandler(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    protected ParameterValidity validateParams(JSONObject params, CommandHandler.Callback callback) {
        if (params == null) {
            callback.reportResult(new Result(false, "Tap command missing params"));
            return ParameterValidity.Invalid;
        }

        JSONArray queryArray = params.optJSONArray("query");
        if (queryArray == null) {
            callback.reportResult(new Result(false, "Tap command missing target control query"));
            return ParameterValidity.Invalid;
        }

        return ParameterValidity.Valid;
    }

    /**
     * No extractOperationParams is defined here, and this method never reads its params argument.
     */
    @Override
    protected void performOperation(Findable wrapper, Object params, CommandHandler.Callback callback) {
        try {
            TouchAutomationHelper touchAutomation = mDependencyProvider.getSingleton(TouchAutomationHelper.class);
            touchAutomation.tap(wrapper);
            callback.reportResult(Result.successfulResult);
        } catch (ControlNotFoundException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        }
    }
}
