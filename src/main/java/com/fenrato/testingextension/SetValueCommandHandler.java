/*
 * Sets a numeric value on a control located by a query. validateParams requires a query array and
 * a value key, and extractOperationParams reads value as a double that autoboxes to Double.
 * performOperation unboxes it, passes it to NumberValueAutomation and turns either automation
 * exception into a failure result.
 */
package com.fenrato.testingextension;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.api.ControlNotFoundException;
import com.fenrato.testing.api.Findable;
import com.fenrato.testing.api.NumberValueAutomation;
import com.fenrato.testing.api.UnsupportedControlException;

import org.json.JSONArray;
import org.json.JSONObject;

@HandlesCommand("android.setValue")
class SetValueCommandHandler extends CommandHandler {
    SetValueCommandHandler(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    protected ParameterValidity validateParams(JSONObject params, Callback callback) {
        if (params == null) {
            callback.reportResult(new Result(false, "android.setValue missing params"));
            return ParameterValidity.Invalid;
        }

        JSONArray query = params.optJSONArray("query");
        if (query == null) {
            callback.reportResult(new Result(false, "android.setValue missing query param"));
            return ParameterValidity.Invalid;
        }

        // Only the presence of value is checked, not that it is numeric.
        if (!params.has("value")) {
            callback.reportResult(new Result(false, "android.setValue missing value param"));
            return ParameterValidity.Invalid;
        }

        return ParameterValidity.Valid;
    }

    @Override
    protected Object extractOperationParams(JSONObject params) {
        // optDouble coerces numeric strings, so "2.5" yields 2.5. It yields NaN when the value
        // cannot be read as a number.
        return params.optDouble("value");
    }

    @Override
    protected void performOperation(Findable uiObject, Object args, Callback callback) {
        // The cast relies on args being the Double from extractOperationParams.
        double value = (Double)args;
        NumberValueAutomation numberValueAutomation = mDependencyProvider.getSingleton(NumberValueAutomation.class);
        try {
            numberValueAutomation.setValue(uiObject, value);
            callback.reportResult(Result.successfulResult);
        } catch (ControlNotFoundException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        } catch (UnsupportedControlException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        }
    }
}
