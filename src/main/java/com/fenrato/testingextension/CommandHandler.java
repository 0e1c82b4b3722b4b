/*
 * Defines the shared flow of a command. executeCommandAsync checks params through the subclass and
 * builds the target query from the "query" array with QueryHelper. It then passes the target and
 * the extracted params to performOperation. Failures along this path are reported as a Result
 * through the callback rather than thrown.
 */
package com.fenrato.testingextension;

import android.os.Bundle;
import android.os.Message;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.api.Findable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries out one automation command: validates its params, builds the target control's query
 * from the "query" param, and performs the operation, reporting one Result through the Callback.
 */
abstract class CommandHandler {
    enum ParameterValidity { Valid, Invalid }

    interface Callback {
        void reportResult(Result result);
    }

    /**
     * The outcome of a command, sent to the agent as a what 301 Message whose data holds boolean
     * "success" and, when there is one, String "message".
     */
    static class Result {
        /**
         * One instance is shared by every successful command, since its fields are final.
         */
        static final Result successfulResult = new Result(true, null);

        private final boolean mSuccess;
        private final String mMessage;

        Result(boolean success, String message) {
            mSuccess = success;
            mMessage = message;
        }

        Message getMessage() {
            // Message.obtain takes a Message from the platform's pool instead of allocating a new
            // one.
            Message message = Message.obtain();
            message.what = 301;
            Bundle data = new Bundle();
            data.putBoolean("success", mSuccess);
            // With a null message the key is left out, so the agent finds no "message" entry.
            if (mMessage != null) {
                data.putString("message", mMessage);
            }
            message.setData(data);
            return message;
        }
    }

    protected final DependencyProvider mDependencyProvider;

    CommandHandler(DependencyProvider dependencyProvider) {
        mDependencyProvider = dependencyProvider;
    }

    /**
     * Reports a failed Result through callback before returning Invalid.
     */
    protected abstract ParameterValidity validateParams(JSONObject params, Callback callback);

    /**
     * The operation's own params, read from validated params; none unless overridden.
     */
    protected Object extractOperationParams(JSONObject params) {
        return null;
    }

    /**
     * Drives the target control and reports the Result; a handler that takes over
     * executeCommandAsync has no need to override it.
     */
    protected void performOperation(Findable target, Object params, Callback callback) {
    }

    public void executeCommandAsync(String command, JSONObject params, Callback callback) {
        // Returns quietly here because validateParams has already reported the failure. Only Valid
        // goes on.
        if (validateParams(params, callback) != ParameterValidity.Valid) {
            return;
        }
        Findable target;
        try {
            // getJSONArray throws JSONException when "query" is missing or is not an array, and
            // the exception's message becomes the failed Result.
            target = new QueryHelper(mDependencyProvider).buildQuery(params.getJSONArray("query"));
        } catch (JSONException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
            return;
        }
        // extractOperationParams runs only after validation, so it may rely on the params being
        // present.
        performOperation(target, extractOperationParams(params), callback);
    }

    /**
     * Runs after the command's result has been sent to the agent; does nothing unless overridden.
     */
    public void postExecuteCommand(String command, JSONObject params) {
    }
}
