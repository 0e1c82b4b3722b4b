/*
 * Runs each registered handler directly, without the messaging path, on params it must refuse, and
 * returns the message it reports. The reply is read right after executeCommandAsync returns, so
 * these checks rely on the callback having run by then.
 */
package com.fenrato.testingextension;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.fenrato.testing.DependencyProviderImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Params each registered handler refuses, with the failure it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerValidationTest {
    private static String failure(String command, String params) throws Exception {
        // Handlers are registered again on every call, with a new provider each time.
        CommandHandlers.registerHandlers(new DependencyProviderImpl());
        // A one-element array, so the anonymous callback can store the reply it receives.
        final Bundle[] reply = new Bundle[1];
        CommandHandlers.handlerForCommand(command).executeCommandAsync(command,
                params == null ? null : new JSONObject(params), new CommandHandler.Callback() {
                    @Override
                    public void reportResult(CommandHandler.Result result) {
                        reply[0] = result.getMessage().getData();
                    }
                });
        assertEquals(false, reply[0].getBoolean("success"));
        return reply[0].getString("message");
    }

    @Test
    public void invalidParamsAreReported() throws Exception {
        assertEquals("Tap command missing params", failure("android.tap", null));
        // An empty query array is enough, since each expected message is about another argument.
        assertEquals("Set text command missing text argument", failure("android.setText", "{\"query\":[]}"));
        // CommandsTest sends types 1, 2 and 3; 4 is refused.
        assertEquals("Invalid set text type", failure("android.setText", "{\"query\":[],\"text\":\"a\",\"type\":4}"));
        assertEquals("android.pressSoftwareKey has invalid keyCode param",
                failure("android.pressSoftwareKey", "{\"query\":[],\"keyCode\":\"A\"}"));
        // pressHardwareKey takes no query, so empty params fail only on the missing keyCode.
        assertEquals("Command missing keyCode", failure("android.pressHardwareKey", "{}"));
        assertEquals("android.toggle missing toggle value", failure("android.toggle", "{\"query\":[]}"));
        assertEquals("android.setValue missing value param", failure("android.setValue", "{\"query\":[]}"));
        assertEquals("android.setDate called with invalid date",
                failure("android.setDate", "{\"query\":[],\"date\":\"2024-02-29\"}"));
        assertEquals("android.selectRow command has invalid row argument",
                failure("android.selectRow", "{\"query\":[],\"row\":\"first\"}"));
        assertEquals("android.selectRow has invalid group param",
                failure("android.selectRow", "{\"query\":[],\"row\":1,\"group\":\"first\"}"));
    }

    @Test
    public void aQueryThatIsNoArrayIsReported() throws Exception {
        // A query given as a string fails with the JSON library's conversion message rather than a
        // handler's own text.
        assertEquals("Value [] at query of type java.lang.String cannot be converted to JSONArray",
                failure("android.selectRow", "{\"query\":\"[]\",\"row\":1}"));
    }
}
