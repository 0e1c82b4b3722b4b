/*
 * Receives messages from the automation agent over a Messenger and runs the command each one
 * carries. handleMessage pulls the serialized JSON from messages whose what is 300.
 * handleAutomationCommand parses it and looks up a CommandHandler by the "cmd" name, and
 * executeCommandInBackgroundThread moves work off the UI thread before executeCommand runs the
 * handler. Parse errors, unknown commands and handler results all go back to the agent as a result
 * Message through mAgentMessenger. A RemoteException on send means the agent is gone, so the
 * instrumentation is finished with code 0.
 */
package com.fenrato.testingextension;

import android.app.Instrumentation;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

// handles messages from the Test Studio automation agent
class RemoteAutomationMessageHandler implements Handler.Callback {
    private static final String TAG = "TestStudioExtension";

    private final Messenger mAgentMessenger;
    private final Instrumentation mInstrumentation;

    private final DependencyProvider mDependencyProvider;

    RemoteAutomationMessageHandler(DependencyProvider dependencyProvider, Messenger agentMessenger, Instrumentation instrumentation) {
        mDependencyProvider = dependencyProvider;
        mAgentMessenger = agentMessenger;
        mInstrumentation = instrumentation;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.v(TAG, "Received message " + msg.toString() + " from automation agent");

        // unknown messages are ignored
        switch (msg.what) {
            case 300:
                Bundle b = msg.getData();
                String serializedCommand = b.getString("command");
                handleAutomationCommand(serializedCommand);
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well, per the
        // Handler.Callback contract.
        return false;
    }

    private void handleAutomationCommand(String serializedCommand) {
        try {
            // The inner try covers JSON errors. Sending the error result can itself throw
            // RemoteException, which the outer catch handles.
            try {
                JSONObject commandObject = new JSONObject(serializedCommand);
                String commandName = commandObject.getString("cmd");
                Log.v(TAG, "Automation command: " + commandName);

                final CommandHandler commandHandler = CommandHandlers.handlerForCommand(commandName);
                if (commandHandler == null) {
                    mAgentMessenger.send(new CommandHandler.Result(false, "Unrecognized command: " + commandName).getMessage());
                } else {
                    // params is null when the command has no "params" object, and each handler's
                    // validateParams reports that case.
                    final JSONObject params = commandObject.optJSONObject("params");
                    executeCommandInBackgroundThread(commandName, commandHandler, params);
                }
            } catch (JSONException ex) {
                Log.d(TAG, "Error parsing command", ex);
                mAgentMessenger.send(new CommandHandler.Result(false, "Error parsing command").getMessage());
            }
        } catch (RemoteException ex) {
            Log.d(TAG, "Test Studio agent has exited. Shutting down.", ex);
            mInstrumentation.finish(0, new Bundle());
        }
    }

    private void executeCommandInBackgroundThread(final String commandName, final CommandHandler commandHandler, final JSONObject params) {
        ThreadUtils threadUtils = mDependencyProvider.getSingleton(ThreadUtils.class);
        // On the UI thread the command runs in an AsyncTask, so a handler that blocks does not
        // stall the main thread.
        if (threadUtils.executingOnUIThread()) {
            threadUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... objects) {
                    executeCommand(commandName, commandHandler, params);
                    return null;
                }
            });
        } else {
            executeCommand(commandName, commandHandler, params);
        }
    }

    private void executeCommand(final String commandName, final CommandHandler commandHandler, final JSONObject params) {
        commandHandler.executeCommandAsync(commandName, params, new CommandHandler.Callback() {
            @Override
            public void reportResult(CommandHandler.Result result) {
                try {
                    mAgentMessenger.send(result.getMessage());

                    // postExecuteCommand runs only after the result has been sent, and it is
                    // skipped if send throws.
                    commandHandler.postExecuteCommand(commandName, params);
                } catch (RemoteException ex) {
                    Log.d(TAG, "Test Studio agent has exited. Shutting down.", ex);
                    mInstrumentation.finish(0, new Bundle());
                }
            }
        });
    }
}
