/*
 * Selects a row in a list-like control, optionally inside a group. validateParams checks that
 * query and row are present and that row, and group when given, convert to int.
 * extractOperationParams packs them into SelectRowParams, leaving group null when it is absent.
 * performOperation picks the one-argument or the group-aware setSelection from that null check and
 * reports index errors as a readable failure.
 */
package com.fenrato.testingextension;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.api.ControlNotFoundException;
import com.fenrato.testing.api.Findable;
import com.fenrato.testing.api.SelectAutomation;
import com.fenrato.testing.api.UnsupportedControlException;

import org.json.JSONException;
import org.json.JSONObject;

@HandlesCommand("android.selectRow")
public class SelectRowCommandHandler extends CommandHandler {
    /**
     * Immutable holder for the parsed arguments. group is a boxed Integer so that null can mean no
     * group was given.
     */
    private static class SelectRowParams {
        public final int row;
        public final Integer group;

        SelectRowParams(int row, Integer group) {
            this.row = row;
            this.group = group;
        }
    }

    SelectRowCommandHandler(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    protected ParameterValidity validateParams(JSONObject params, Callback callback) {
        if (params == null) {
            callback.reportResult(new Result(false, "android.selectRow missing params"));
            return ParameterValidity.Invalid;
        }

        // Only the presence of query is checked here, through optString, so it is not required to
        // be a JSON array.
        String queryString = params.optString("query", null);
        if (queryString == null) {
            callback.reportResult(new Result(false, "android.selectRow command missing query"));
            return ParameterValidity.Invalid;
        }

        if (!params.has("row")) {
            callback.reportResult(new Result(false, "android.selectRow command missing row"));
            return ParameterValidity.Invalid;
        }

        try {
            params.getInt("row");
        } catch (JSONException ex) {
            callback.reportResult(new Result(false, "android.selectRow command has invalid row argument"));
            return ParameterValidity.Invalid;
        }

        // if group exists, make sure it's a valid int
        if (params.has("group")) {
            try {
                params.getInt("group");
            } catch (JSONException ex) {
                callback.reportResult(new Result(false, "android.selectRow has invalid group param"));
                return ParameterValidity.Invalid;
            }
        }

        return ParameterValidity.Valid;
    }

    @Override
    protected Object extractOperationParams(JSONObject params) {
        // Validation has proved that row converts, so the fallback 0 is not expected; e.g. "row":
        // "3" yields 3.
        int row = params.optInt("row", 0);
        Integer group = null;
        if (params.has("group")) {
            group = params.optInt("group", 0);
        }

        return new SelectRowParams(row, group);
    }

    @Override
    protected void performOperation(Findable uiObject, Object argsObj, Callback callback) {
        SelectAutomation selectAutomation = mDependencyProvider.getSingleton(SelectAutomation.class);
        SelectRowParams params = (SelectRowParams)argsObj;
        try {
            // Example: {"row":2} calls setSelection(uiObject, 2), while {"row":2,"group":1} calls
            // setSelection(uiObject, 1, 2), with the group first.
            if (params.group == null) {
                selectAutomation.setSelection(uiObject, params.row);
            } else {
                selectAutomation.setSelection(uiObject, params.group, params.row);
            }
            callback.reportResult(Result.successfulResult);
        } catch (ControlNotFoundException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        } catch (UnsupportedControlException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        } catch (IndexOutOfBoundsException ex) {
            callback.reportResult(new Result(false, "Could not find row for specified position"));
        }
    }
}
