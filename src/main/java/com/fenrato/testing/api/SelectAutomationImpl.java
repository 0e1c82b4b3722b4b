/*
 * Finds the list control, then on the main thread checks the requested indices against the
 * adapter's counts before selecting. An out-of-range index throws there, and runOnUIThreadAndWait
 * rethrows it to the caller.
 */
package com.fenrato.testing.api;

import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.fenrato.testing.DependencyProvider;

class SelectAutomationImpl extends ControlAutomationBase implements SelectAutomation {
    SelectAutomationImpl(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    public void setSelection(Findable query, final int row) throws ControlNotFoundException, UnsupportedControlException {
        // The cast cannot fail, since findControl returns only an instance of AdapterView.
        final AdapterView<?> adapterView = (AdapterView<?>) findControl(query, "select row", AdapterView.class);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The count is read in the same main-thread run as the selection.
                checkIndex(row, adapterView.getCount());
                adapterView.setSelection(row);
            }
        });
    }

    @Override
    public void setSelection(Findable query, final int group, final int row) throws ControlNotFoundException, UnsupportedControlException {
        final ExpandableListView listView = (ExpandableListView) findControl(query, "select row", ExpandableListView.class);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ExpandableListAdapter adapter = listView.getExpandableListAdapter();
                checkIndex(group, adapter.getGroupCount());
                // The group is checked first, so getChildrenCount is only asked about a group that
                // exists.
                checkIndex(row, adapter.getChildrenCount(group));
                // With no group expanded, setSelectedChild takes the child for its group's row and
                // neither expands nor selects it, so the group is expanded first.
                listView.expandGroup(group);
                listView.setSelectedChild(group, row, true);
            }
        });
    }

    /**
     * Accepts 0 to count - 1. With count 3, index 3 gives "Index 3 outside 0 to 2". With count 0
     * every index fails, reported as "outside 0 to -1".
     */
    private static void checkIndex(int index, int count) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Index " + index + " outside 0 to " + (count - 1));
        }
    }
}
