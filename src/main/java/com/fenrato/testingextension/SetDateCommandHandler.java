/*
 * Sets a date on a control located by a query. The date arrives as an ISO-style string with
 * milliseconds and a literal Z, and parseDate reads it as UTC. validateParams parses it once to
 * reject bad input, and extractOperationParams parses it again to hand a Date to performOperation.
 * performOperation passes the Date to DateAutomation and turns either automation exception into a
 * failure result.
 */
package com.fenrato.testingextension;

import android.util.Log;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.api.ControlNotFoundException;
import com.fenrato.testing.api.DateAutomation;
import com.fenrato.testing.api.Findable;
import com.fenrato.testing.api.UnsupportedControlException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@HandlesCommand("android.setDate")
class SetDateCommandHandler extends CommandHandler {
    /**
     * Logs warnings under its own tag; its only caller is the date parse failure.
     */
    private static void logw(String message, Throwable ex) {
        Log.w("TelerikMobileTesting", message, ex);
    }

    SetDateCommandHandler(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    protected ParameterValidity validateParams(JSONObject params, Callback callback) {
        if (params == null) {
            callback.reportResult(new Result(false, "android.setDate missing params"));
            return ParameterValidity.Invalid;
        }

        JSONArray query = params.optJSONArray("query");
        if (query == null) {
            callback.reportResult(new Result(false, "android.setDate missing query param"));
            return ParameterValidity.Invalid;
        }

        String dateString = params.optString("date", null);
        if (dateString == null) {
            callback.reportResult(new Result(false, "android.setDate missing date param"));
            return ParameterValidity.Invalid;
        }

        Date d = parseDate(dateString);
        if (d == null) {
            callback.reportResult(new Result(false, "android.setDate called with invalid date"));
            return ParameterValidity.Invalid;
        }

        return ParameterValidity.Valid;
    }

    private Date parseDate(String dateString) {
        // A new SimpleDateFormat is built on each call because the class is not thread safe, so
        // sharing one instance would be risky. The pattern needs the form yyyy-MM-ddTHH:mm:ss.SSS
        // followed by a literal Z, so a value without milliseconds fails to parse.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Setting UTC makes the trailing Z mean UTC. Without it, the text would be read in the
        // device's default zone.
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date d = null;
        try {
            d = isoFormat.parse(dateString);
        } catch (ParseException ex) {
            logw("Error parsing date", ex);
        }
        // Returns null on a parse failure instead of throwing, and validateParams treats null as
        // an invalid date.
        return d;
    }

    @Override
    protected Object extractOperationParams(JSONObject params) {
        String dateString = params.optString("date", null);
        return parseDate(dateString);
    }

    @Override
    protected void performOperation(Findable uiObject, Object args, Callback callback) {
        Date date = (Date)args;
        DateAutomation dateAutomation = mDependencyProvider.getSingleton(DateAutomation.class);
        try {
            dateAutomation.setDate(uiObject, date);
            callback.reportResult(Result.successfulResult);
        } catch (ControlNotFoundException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        } catch (UnsupportedControlException ex) {
            callback.reportResult(new Result(false, ex.getMessage()));
        }
    }
}
