package com.fenrato.stubs;

import android.os.Bundle;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A start for users, doing the host's part: under Robolectric it starts the extension and the
 * stand-in activity, sends each non-empty line of a file (one command JSON per line) through the
 * stand-in agent, prints each command and its reply, then the state of each control. Run it with
 * mvn -B -q test -Dtest=AgentConsole -Dcommands=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AgentConsole {
    @Test
    public void run() throws Exception {
        String commands = System.getProperty("commands");
        if (commands == null) {
            throw new IllegalArgumentException("AgentConsole needs -Dcommands=FILE, a file with one command JSON per line");
        }
        StubAgent agent = new StubAgent();
        for (String command : Files.readAllLines(Paths.get(commands))) {
            if (command.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + command);
            Bundle reply = agent.send(command);
            System.out.println("< " + (reply.getBoolean("success") ? "success" : "failure: " + reply.getString("message")));
        }
        StubActivity activity = agent.activity;
        long packedPosition = activity.expandableListView.getSelectedPosition();
        System.out.println("EditText: \"" + activity.editText.getText() + "\"");
        System.out.println("Button: tapped " + activity.taps + " times");
        System.out.println("CheckBox: " + (activity.checkBox.isChecked() ? "checked" : "unchecked"));
        System.out.println("SeekBar: " + activity.seekBar.getProgress());
        System.out.println(String.format("DatePicker: %04d-%02d-%02d", activity.datePicker.getYear(),
                activity.datePicker.getMonth() + 1, activity.datePicker.getDayOfMonth()));
        System.out.println("ListView: selected row " + activity.listView.getSelectedItemPosition());
        System.out.println("ExpandableListView: selected group " + ExpandableListView.getPackedPositionGroup(packedPosition)
                + " row " + ExpandableListView.getPackedPositionChild(packedPosition));
    }
}
