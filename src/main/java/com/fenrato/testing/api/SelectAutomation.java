/*
 * Declares row selection in a list control, either by flat row or by group and child row in an
 * ExpandableListView.
 */
package com.fenrato.testing.api;

/**
 * Selects a row of an AdapterView, or a child row of an ExpandableListView's group. A row or group
 * outside the adapter throws IndexOutOfBoundsException.
 */
public interface SelectAutomation {
    void setSelection(Findable query, int row) throws ControlNotFoundException, UnsupportedControlException;

    void setSelection(Findable query, int group, int row) throws ControlNotFoundException, UnsupportedControlException;
}
