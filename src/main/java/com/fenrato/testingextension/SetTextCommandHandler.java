/*
 * Enters text into a control located by a query, in one of three ways chosen by the numeric "type"
 * param. Type 1 sets the text programmatically, 2 types it through the software keyboard and 3
 * through the hardware keyboard. validateParams requires query and text and keeps type within 1 to
 * 3, and extractOperationParams packs type and text into SetTextParams. performOperation calls
 * setText, which switches on the type and delegates to TextAutomation, and automation exceptions
 * are reported as failures.
 */
package com.fenrato.testingextension;

import android.util.Log;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.api.ControlNotFoundException;
import com.fenrato.testing.api.Findable;
import com.fenrato.testing.api.TextAutomation;
import com.fenrato.testing.api.UnsupportedControlException;

import org.json.JSONArray;
import org.json.JSONObject;

@HandlesCommand("android.setText")
public class SetTextCommandHandler extends CommandHandler {
    private static final String TAG = "TestStudioExtension";
    private static final int TYPE_PROGRAMMATIC = 1;
    private static final int TYPE_SOFTWAREKEYBOARD = 2;
    private static final int TYPE_HARDWAREKEYBOARD = 3;

    private static class SetTextParams {
        public int setTextType;
        public String text;

        SetTextParams(int setTextType, String text) {
            this.setTextType = setTextType;
            this.text = text;
        }
    }

    SetTextCommandHandler(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    protected ParameterValidity validateParams(JSONObject params, Callback callback) {
        if (params == null) {
            callback.reportResult(new Result(false, "Set text command missing params"));
            return ParameterValidity.Invalid;
        }

        JSONArray queryArray = params.optJSONArray("query");
        if (queryArray == null) {
            callback.reportResult(new Result(false, "Set text command missing target control query"));
            return ParameterValidity.Invalid;
        }

        // optString converts non-string values, so "text": 5 becomes "5". Only an absent key
        // yields null.
        String text = params.optString("text", null);
        if (text == null) {
            callback.reportResult(new Result(false, "Set text command missing text argument"));
            return ParameterValidity.Invalid;
        }

        // A missing or non-numeric type falls back to 1, so programmatic setting is the default.
        // "type": 0 or 4 is rejected here.
        int typeInt = params.optInt("type", TYPE_PROGRAMMATIC);
        if (typeInt < TYPE_PROGRAMMATIC || typeInt > TYPE_HARDWAREKEYBOARD) {
            callback.reportResult(new Result(false, "Invalid set text type"));
            return ParameterValidity.Invalid;
        }

        return ParameterValidity.Valid;
    }

    @Override
    protected Object extractOperationParams(JSONObject params) {
        // Uses the same default as validateParams, so the type chosen is the one that was checked.
        int type = params.optInt("type", TYPE_PROGRAMMATIC);
        String text = params.optString("text", null);
        return new SetTextParams(type, text);
    }

    @Override
    protected void performOperation(Findable wrapper, Object params, Callback callback) {
        SetTextParams textParams = (SetTextParams)params;
        try {
            setText(wrapper, textParams);
            callback.reportResult(Result.successfulResult);
        } catch (ControlNotFoundException cnfe) {
            callback.reportResult(new Result(false, cnfe.getMessage()));
        } catch (UnsupportedControlException uce) {
            callback.reportResult(new Result(false, uce.getMessage()));
        }
    }

    private void setText(Findable textWrapper, SetTextParams params) throws ControlNotFoundException, UnsupportedControlException {
        TextAutomation textAutomation = mDependencyProvider.getSingleton(TextAutomation.class);
        switch (params.setTextType) {
            case TYPE_PROGRAMMATIC:
                textAutomation.setText(textWrapper, params.text);
                break;
            case TYPE_SOFTWAREKEYBOARD:
                textAutomation.softwareTypeText(textWrapper, params.text);
                break;
            case TYPE_HARDWAREKEYBOARD:
                textAutomation.hardwareTypeText(textWrapper, params.text);
                break;
            // Validation keeps the type within 1 to 3, so this branch only logs. It raises no
            // error, and performOperation still reports success after it.
            default:
                Log.w(TAG, "Invalid set text type " + params.setTextType);
        }
    }
}
