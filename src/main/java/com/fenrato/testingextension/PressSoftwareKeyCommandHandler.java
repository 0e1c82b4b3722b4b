/*
 * Presses a key through the software keyboard on a control located by a query. validateParams
 * requires a query array and an integer keyCode, and extractOperationParams turns keyCode into a
 * boxed Integer. performOperation hands that value, with the located control, to TextAutomation
 * and turns either automation exception into a failure result.
 */
package com.fenrato.testingextension;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.api.ControlNotFoundException;
import com.fenrato.testing.api.Findable;
import com.fenrato.testing.api.TextAutomation;
import com.fenrato.testing.api.UnsupportedControlException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HandlesCommand("android.pressSoftwareKey")
class PressSoftwareKeyCommandHandler extends CommandHandler {
    PressSoftwareKeyCommandHandler(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    protected ParameterValidity validateParams(JSONObject params, Callback callback) {
        if (params == null) {
            callback.reportResult(new Result(false, "android.pressSoftwareKey missing params"));
            return ParameterValidity.Invalid;
        }

        JSONArray query = params.optJSONArray("query");
        if (query == null) {
            callback.reportResult(new Result(false, "android.pressSoftwareKey missing query param"));
            return ParameterValidity.Invalid;
        }

        if (!params.has("keyCode")) {
            callback.reportResult(new Result(false, "android.pressSoftwareKey missing keyCode param"));
            return ParameterValidity.Invalid;
        }

        // getInt is called only to prove that the value converts: "66" or 66.0 pass, while "abc"
        // throws and the command is rejected.
        try {
            params.getInt("keyCode");
        } catch (JSONException e) {
            callback.reportResult(new Result(false, "android.pressSoftwareKey has invalid keyCode param"));
            return ParameterValidity.Invalid;
        }

        return ParameterValidity.Valid;
    }

    @Override
    protected Object extractOperationParams(JSONObject params) {
        // Validation has already proved that keyCode converts, so the fallback 0 of optInt is not
        // expected here.
        return params.optInt("keyCode");
    }

    @Override
    protected void performOperation(Findable uiObject, Object params, Callback callback) {
        TextAutomation textAutomation = mDependencyProvider.getSingleton(TextAutomation.class);
        // The cast relies on params being the Integer returned by extractOperationParams.
        int keyCode = (Integer)params;
        try {
            textAutomation.softwarePressKey(uiObject, keyCode);
            callback.reportResult(Result.successfulResult);
        } catch (ControlNotFoundException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        } catch (UnsupportedControlException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        }
    }
}
