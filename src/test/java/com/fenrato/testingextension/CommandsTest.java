/*
 * Sends each command through a fresh StubAgent as JSON {"cmd":..., "params":{...}} and checks the
 * reply Bundle's "success" and "message" keys together with the state of the StubActivity
 * controls. A query is an array of links, each naming a class, an index or properties; each later
 * link searches under the match of the one before. The failure test pins the exact message of each
 * rejected command.
 */
package com.fenrato.testingextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.fenrato.stubs.StubActivity;
import com.fenrato.stubs.StubAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each command end to end, through TestingExtension.start and the stand-in agent, on the stand-in
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    /**
     * A params fragment, not a whole object: callers add further fields after a comma, and send
     * wraps the lot in braces.
     */
    private static final String EDIT_TEXT = "\"query\":[{\"class\":\"android.widget.EditText\"}]";

    private StubAgent mAgent;
    private StubActivity mActivity;

    /**
     * Runs before every test, so each one starts with a new activity: an empty EditText, taps at
     * zero and the date 2020-01-01.
     */
    @Before
    public void startAgent() throws Exception {
        mAgent = new StubAgent();
        mActivity = mAgent.activity;
    }

    /**
     * The params text is spliced in as is, with no escaping, so an empty string gives empty
     * params.
     */
    private Bundle send(String command, String params) throws Exception {
        return mAgent.send("{\"cmd\":\"" + command + "\",\"params\":{" + params + "}}");
    }

    private void assertSucceeds(String command, String params) throws Exception {
        Bundle reply = send(command, params);
        // The reply's message is the assertion text, so a failed command shows its reason.
        assertTrue(reply.getString("message"), reply.getBoolean("success"));
    }

    private void assertFails(String message, Bundle reply) {
        assertFalse(reply.getBoolean("success"));
        assertEquals(message, reply.getString("message"));
    }

    private String editText() {
        return mActivity.editText.getText().toString();
    }

    @Test
    public void tap() throws Exception {
        assertSucceeds("android.tap", "\"query\":[{\"class\":\"android.widget.Button\"}]");
        assertEquals("Tapped 1", mActivity.button.getText().toString());
        // A link with properties alone: the first tap changed the button's text to "Tapped 1",
        // which this matches.
        assertSucceeds("android.tap", "\"query\":[{\"properties\":{\"text\":\"Tapped 1\"}}]");
        // The EditText is the first TextView, the Button the second.
        assertSucceeds("android.tap", "\"query\":[{\"class\":\"android.widget.TextView\",\"index\":1}]");
        assertSucceeds("android.tap",
                "\"query\":[{\"class\":\"android.widget.LinearLayout\"},{\"class\":\"android.widget.Button\"}]");
        // All four queries reached the same Button, so its click listener ran four times.
        assertEquals(4, mActivity.taps);
    }

    @Test
    public void setText() throws Exception {
        assertSucceeds("android.setText", EDIT_TEXT + ",\"text\":\"set\",\"type\":1");
        assertEquals("set", editText());
        assertSucceeds("android.setText", EDIT_TEXT + ",\"text\":\"\"");
        assertSucceeds("android.setText", EDIT_TEXT + ",\"text\":\"soft\",\"type\":2");
        assertEquals("soft", editText());
        assertSucceeds("android.setText", EDIT_TEXT + ",\"text\":\"hard\",\"type\":3");
        // Type 3 keeps "soft" and adds "hard" after it.
        assertEquals("softhard", editText());
    }

    @Test
    public void pressSoftwareKey() throws Exception {
        // Standard Android key codes: 29 is KEYCODE_A, 30 is KEYCODE_B and 67 is KEYCODE_DEL,
        // which removes the last character.
        assertSucceeds("android.pressSoftwareKey", EDIT_TEXT + ",\"keyCode\":29");
        assertSucceeds("android.pressSoftwareKey", EDIT_TEXT + ",\"keyCode\":30");
        assertEquals("ab", editText());
        assertSucceeds("android.pressSoftwareKey", EDIT_TEXT + ",\"keyCode\":67");
        assertEquals("a", editText());
    }

    @Test
    public void pressHardwareKey() throws Exception {
        assertSucceeds("android.setText", EDIT_TEXT + ",\"text\":\"x\",\"type\":2");
        // Takes no query, yet the EditText receives the key after the "x" set first.
        assertSucceeds("android.pressHardwareKey", "\"keyCode\":29");
        assertEquals("xa", editText());
        assertSucceeds("android.pressHardwareKey", "\"keyCode\":67");
        // Two deletes take "xa" down to empty.
        assertSucceeds("android.pressHardwareKey", "\"keyCode\":67");
        assertEquals("", editText());
    }

    @Test
    public void toggle() throws Exception {
        String checkBox = "\"query\":[{\"class\":\"android.widget.CheckBox\"}]";
        assertSucceeds("android.toggle", checkBox + ",\"toggleValue\":true");
        assertTrue(mActivity.checkBox.isChecked());
        assertSucceeds("android.toggle", checkBox + ",\"toggleValue\":false");
        assertFalse(mActivity.checkBox.isChecked());
    }

    @Test
    public void setValue() throws Exception {
        assertSucceeds("android.setValue", "\"query\":[{\"class\":\"android.widget.SeekBar\"}],\"value\":42");
        assertEquals(42, mActivity.seekBar.getProgress());
    }

    @Test
    public void setDate() throws Exception {
        assertSucceeds("android.setDate",
                "\"query\":[{\"class\":\"android.widget.DatePicker\"}],\"date\":\"2024-02-29T10:30:00.000Z\"");
        assertEquals(2024, mActivity.datePicker.getYear());
        // DatePicker months count from zero, so February reads as 1; the time of day in the
        // command isn't checked.
        assertEquals(1, mActivity.datePicker.getMonth());
        assertEquals(29, mActivity.datePicker.getDayOfMonth());
    }

    @Test
    public void selectRow() throws Exception {
        String listView = "\"query\":[{\"class\":\"android.widget.ListView\"}]";
        assertSucceeds("android.selectRow", listView + ",\"row\":2");
        assertEquals(2, mActivity.listView.getSelectedItemPosition());
        assertSucceeds("android.selectRow",
                "\"query\":[{\"class\":\"android.widget.ExpandableListView\"}],\"group\":1,\"row\":2");
        // Group and row are compared in the packed form that getSelectedPosition returns.
        assertEquals(ExpandableListView.getPackedPositionForChild(1, 2),
                mActivity.expandableListView.getSelectedPosition());
        assertFails("Could not find row for specified position", send("android.selectRow", listView + ",\"row\":4"));
    }

    @Test
    public void failedCommandsReplyWithTheirMessage() throws Exception {
        assertFails("Unrecognized command: android.fly", send("android.fly", ""));
        // A message with no "cmd" fails as a parse error, not as an unknown command.
        assertFails("Error parsing command", mAgent.send("{\"params\":{}}"));
        assertFails("Tap command missing target control query", send("android.tap", ""));
        // RatingBar is a real class that no view in the activity has, so the query finds nothing.
        assertFails("Unable to tap control -- could not be found",
                send("android.tap", "\"query\":[{\"class\":\"android.widget.RatingBar\"}]"));
        // A class name that can't be loaded fails with its own message, even in a later link.
        assertFails("Could not find class com.example.NoSuchView", send("android.tap",
                "\"query\":[{\"class\":\"android.widget.LinearLayout\"},{\"class\":\"com.example.NoSuchView\"}]"));
        assertFails("Unable to toggle -- android.widget.SeekBar is not a supported control",
                send("android.toggle", "\"query\":[{\"class\":\"android.widget.SeekBar\"}],\"toggleValue\":true"));
    }
}
