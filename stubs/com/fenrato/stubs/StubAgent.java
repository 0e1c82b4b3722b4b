package com.fenrato.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fenrato.testingextension.TestingExtension;

import org.robolectric.Robolectric;

/**
 * Stand-in for the automation agent: starts the extension, launches the stand-in activity and
 * sends commands as the agent does, a what 300 Message with the command JSON under "command",
 * waiting for each what 301 reply. Runs on the test thread, which is Robolectric's main thread.
 */
public class StubAgent {
    private static final long REPLY_TIMEOUT_MS = 10000;

    public final StubActivity activity;
    private final Messenger mExtension;
    private Bundle mReply;

    public StubAgent() throws InterruptedException {
        StubInstrumentation instrumentation = new StubInstrumentation(InstrumentationRegistry.getInstrumentation());
        Messenger replies = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 301) {
                    mReply = msg.getData();
                }
                return true;
            }
        }));
        // The extension goes first, so that its activity monitor sees the activity start.
        mExtension = TestingExtension.start(instrumentation, replies);
        activity = Robolectric.buildActivity(StubActivity.class).setup().get();
        instrumentation.setKeyTarget(activity);
        // The activity watcher polls every 10 ms on a thread of its own.
        Thread.sleep(200);
    }

    /**
     * Sends one command and returns the reply's data: boolean "success" and String "message".
     */
    public Bundle send(String command) throws RemoteException, InterruptedException {
        Message message = Message.obtain();
        message.what = 300;
        Bundle data = new Bundle();
        data.putString("command", command);
        message.setData(data);
        mReply = null;
        mExtension.send(message);
        // Commands run on a background thread and post their view changes to the main Looper,
        // which only this thread runs.
        long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        while (mReply == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("No reply to " + command);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return mReply;
    }
}
