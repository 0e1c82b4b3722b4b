/*
 * Wires the extension together in one static call. A new provider gets the instrumentation and
 * utility singletons, then the plugin mappings and command handlers are added. Activity watching
 * begins, and a main-looper Messenger is returned for agent commands.
 */
package com.fenrato.testingextension;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.DependencyProviderImpl;
import com.fenrato.testing.ReflectionUtils;
import com.fenrato.testing.ThreadUtils;
import com.fenrato.testing.api.Application;
import com.fenrato.testing.api.ApplicationInternal;
import com.fenrato.testing.api.PluginDependencies;

/**
 * The start of the extension, called by the instrumentation that hosts it.
 */
public class TestingExtension {
    private TestingExtension() { }

    /**
     * Registers the extension's parts, starts watching activities and returns the Messenger that
     * the agent sends its commands to; replies go to agentMessenger. Call it before the activity
     * under test is created, so that the activity watcher sees it start.
     */
    public static Messenger start(final Instrumentation instrumentation, Messenger agentMessenger) {
        DependencyProvider provider = new DependencyProviderImpl();
        // The callback returns the captured instrumentation, so every getSingleton gets the
        // caller's object.
        provider.addSingletonMapping(Instrumentation.class, new DependencyProvider.Callback<Instrumentation>() {
            @Override
            public Instrumentation get() {
                return instrumentation;
            }
        });
        // ThreadUtils and ReflectionUtils are built only when they are first requested.
        provider.addSingletonMapping(ThreadUtils.class, new DependencyProvider.Callback<ThreadUtils>() {
            @Override
            public ThreadUtils get() {
                return new ThreadUtils();
            }
        });
        provider.addSingletonMapping(ReflectionUtils.class, new DependencyProvider.Callback<ReflectionUtils>() {
            @Override
            public ReflectionUtils get() {
                return new ReflectionUtils();
            }
        });
        PluginDependencies.initializeDependencyProvider(provider);
        // Handlers are created only after the provider is filled. The next statement needs the
        // Application mapping to yield an ApplicationInternal, or the cast throws
        // ClassCastException.
        CommandHandlers.registerHandlers(provider);
        ((ApplicationInternal) provider.getSingleton(Application.class)).setInstrumentation(instrumentation);
        // Incoming agent messages are handled on the main thread by
        // RemoteAutomationMessageHandler, which also gets the agent's Messenger for replies.
        return new Messenger(new Handler(Looper.getMainLooper(),
                new RemoteAutomationMessageHandler(provider, agentMessenger, instrumentation)));
    }
}
