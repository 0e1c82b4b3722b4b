/*
 * Sets a checkable control to a given checked state. validateParams requires a query array and a
 * toggleValue key, and extractOperationParams reads toggleValue as a boxed Boolean.
 * performOperation unboxes it, calls ToggleAutomation.setChecked, and reports success or the
 * message of either automation exception.
 */
package com.fenrato.testingextension;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.api.ControlNotFoundException;
import com.fenrato.testing.api.Findable;
import com.fenrato.testing.api.ToggleAutomation;
import com.fenrato.testing.api.UnsupportedControlException;

import org.json.JSONArray;
import org.json.JSONObject;

@HandlesCommand("android.toggle")
public class ToggleCommandHandler extends CommandHandler {
    ToggleCommandHandler(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    protected ParameterValidity validateParams(JSONObject params, Callback callback) {
        if (params == null) {
            callback.reportResult(new Result(false, "android.toggle missing params"));
            return ParameterValidity.Invalid;
        }

        JSONArray query = params.optJSONArray("query");
        if (query == null) {
            callback.reportResult(new Result(false, "android.toggle missing query"));
            return ParameterValidity.Invalid;
        }

        // Only the presence of toggleValue is checked, not its type.
        if (!params.has("toggleValue")) {
            callback.reportResult(new Result(false, "android.toggle missing toggle value"));
            return ParameterValidity.Invalid;
        }

        return ParameterValidity.Valid;
    }

    @Override
    protected Object extractOperationParams(JSONObject params) {
        // optBoolean accepts true or false and the strings "true" or "false" in any case. Any
        // other value, e.g. 1 or "yes", becomes false.
        return params.optBoolean("toggleValue", false);
    }

    @Override
    protected void performOperation(Findable uiObject, Object params, Callback callback) {
        ToggleAutomation toggleAutomation = mDependencyProvider.getSingleton(ToggleAutomation.class);
        try {
            // The cast unboxes the Boolean returned by extractOperationParams.
            toggleAutomation.setChecked(uiObject, (boolean)params);
            callback.reportResult(Result.successfulResult);
        } catch (ControlNotFoundException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        } catch (UnsupportedControlException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        }
    }
}
