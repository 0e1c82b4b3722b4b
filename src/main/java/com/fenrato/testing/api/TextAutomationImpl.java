/*
 * Finds the control, then puts text or keys into it in one of four ways. Every path except setText
 * first focuses an EditText in its own blocking main-thread run. It then types in a second run or,
 * for hardware input, through Instrumentation on the calling thread.
 */
package com.fenrato.testing.api;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrato.testing.DependencyProvider;

/**
 * setText works on any TextView; keyboard input goes to an EditText, which is focused first.
 */
class TextAutomationImpl extends ControlAutomationBase implements TextAutomation {
    TextAutomationImpl(DependencyProvider dependencyProvider) {
        super(dependencyProvider);
    }

    @Override
    public void setText(Findable query, final String text) throws ControlNotFoundException, UnsupportedControlException {
        // Any TextView is accepted, including labels and buttons, and its whole text is replaced.
        final TextView textView = (TextView) findControl(query, "set text", TextView.class);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }

    @Override
    public void softwareTypeText(Findable query, final String text) throws ControlNotFoundException, UnsupportedControlException {
        final EditText editText = focusEditText(query, "type text");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The EditText's own input connection takes the text as an input method would.
                // newCursorPosition 1 puts the cursor just after the committed text.
                editText.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
            }
        });
    }

    @Override
    public void hardwareTypeText(Findable query, String text) throws ControlNotFoundException, UnsupportedControlException {
        // Focus comes first so that the injected keys reach this EditText and not another focused
        // view.
        focusEditText(query, "type text");
        // Instrumentation injects the keys as a hardware keyboard would; it must not be called on
        // the main thread.
        mDependencyProvider.getSingleton(Instrumentation.class).sendStringSync(text);
    }

    @Override
    public void softwarePressKey(Findable query, final int keyCode) throws ControlNotFoundException, UnsupportedControlException {
        final EditText editText = focusEditText(query, "press key");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                long downTime = SystemClock.uptimeMillis();
                // Down and up share one downTime, so they form a single press, and the up event's
                // later eventTime gives it a duration. Repeat count, meta state and scancode are
                // 0, and the device and flag mark the keys as coming from a soft keyboard.
                editText.dispatchKeyEvent(new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0, 0,
                        KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD));
                editText.dispatchKeyEvent(new KeyEvent(downTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0, 0,
                        KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD));
            }
        });
    }

    private EditText focusEditText(Findable query, String action) throws ControlNotFoundException, UnsupportedControlException {
        final EditText editText = (EditText) findControl(query, action, EditText.class);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The focus request has finished by the time focusEditText returns, and its
                // boolean result is ignored.
                editText.requestFocus();
            }
        });
        return editText;
    }
}
