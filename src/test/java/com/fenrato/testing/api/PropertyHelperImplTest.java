/*
 * Checks PropertyHelperImpl reading a named property of a CheckBox as a requested type. A value
 * comes back when a getter exists and fits that type, and null otherwise; a query that matches no
 * view throws ControlNotFoundException.
 */
package com.fenrato.testing.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropertyHelperImplTest {
    private final PropertyHelper mHelper = new PropertyHelperImpl(null);
    private final CheckBox mCheckBox = new CheckBox(RuntimeEnvironment.getApplication());

    @Test
    public void getterThenIsGetterForBooleans() {
        mCheckBox.setText("label");
        mCheckBox.setChecked(true);
        assertEquals("label", mHelper.getPropertyValue(mCheckBox, "text", Object.class).toString());
        assertEquals(true, mHelper.getPropertyValue(mCheckBox, "checked", Boolean.class));
        // The is-getter is tried only where a Boolean would do.
        assertNull(mHelper.getPropertyValue(mCheckBox, "checked", String.class));
        // The text is a CharSequence, not an Integer, so the read gives null rather than a cast
        // error.
        assertNull(mHelper.getPropertyValue(mCheckBox, "text", Integer.class));
        assertNull(mHelper.getPropertyValue(mCheckBox, "noSuchProperty", Object.class));
    }

    @Test
    public void aQueryThatFindsNothingThrows() {
        // A null root and an empty chain, so evaluating this query can match nothing.
        QueryEndImpl query = new QueryEndImpl(null, new ViewGroupFind(null), new NativeQueryChain());
        assertThrows(ControlNotFoundException.class, () -> mHelper.getPropertyValue(query, "text"));
    }
}
