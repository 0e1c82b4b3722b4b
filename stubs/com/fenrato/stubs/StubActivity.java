package com.fenrato.stubs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the application under test: one activity, built in code, with one control of each
 * kind that the extension's commands drive.
 */
public class StubActivity extends Activity {
    public EditText editText;
    public Button button;
    public CheckBox checkBox;
    public SeekBar seekBar;
    public DatePicker datePicker;
    public ListView listView;
    public ExpandableListView expandableListView;
    public int taps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        button = new Button(this);
        button.setText("Tapped 0");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taps++;
                button.setText("Tapped " + taps);
            }
        });
        checkBox = new CheckBox(this);
        checkBox.setText("Check");
        seekBar = new SeekBar(this);
        datePicker = new DatePicker(this);
        datePicker.updateDate(2020, 0, 1);
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[] {"Row 0", "Row 1", "Row 2", "Row 3"}));
        expandableListView = new ExpandableListView(this);
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (int group = 0; group < 2; group++) {
            groups.add(Collections.singletonMap("name", "Group " + group));
            List<Map<String, String>> rows = new ArrayList<>();
            for (int row = 0; row < 3; row++) {
                rows.add(Collections.singletonMap("name", "Item " + group + "." + row));
            }
            children.add(rows);
        }
        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        expandableListView.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, from, to,
                children, android.R.layout.simple_list_item_1, from, to));
        View[] controls = {editText, button, checkBox, seekBar, listView, expandableListView, datePicker};
        for (View control : controls) {
            layout.addView(control);
        }
        setContentView(layout);
    }
}
