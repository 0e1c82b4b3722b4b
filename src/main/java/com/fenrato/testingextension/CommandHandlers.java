/*
 * Keeps a process-wide registry from command name to handler. registerHandlers fills it and
 * handlerForCommand reads it, and ConcurrentHashMap allows lookups from any thread.
 */
package com.fenrato.testingextension;

import com.fenrato.testing.DependencyProvider;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The command handlers, each keyed by the command its HandlesCommand annotation names.
 */
class CommandHandlers {
    private static final ConcurrentHashMap<String, CommandHandler> sHandlers = new ConcurrentHashMap<>();

    private CommandHandlers() { }

    /**
     * Creates each handler once with the given provider; a later call replaces the earlier ones.
     */
    static void registerHandlers(DependencyProvider dependencyProvider) {
        CommandHandler[] handlers = {
                new TapCommandHandler(dependencyProvider),
                new SetTextCommandHandler(dependencyProvider),
                new PressSoftwareKeyCommandHandler(dependencyProvider),
                new PressHardwareKeyCommandHandler(dependencyProvider),
                new ToggleCommandHandler(dependencyProvider),
                new SetValueCommandHandler(dependencyProvider),
                new SetDateCommandHandler(dependencyProvider),
                new SelectRowCommandHandler(dependencyProvider),
        };
        for (CommandHandler handler : handlers) {
            // Each handler class must carry HandlesCommand, or getAnnotation returns null and
            // registration stops with a NullPointerException. When two handlers name one command,
            // the later one stays.
            sHandlers.put(handler.getClass().getAnnotation(HandlesCommand.class).value(), handler);
        }
    }

    /**
     * The handler for the command, or null when none handles it.
     */
    static CommandHandler handlerForCommand(String command) {
        // A null command throws NullPointerException, since ConcurrentHashMap accepts no null
        // keys.
        return sHandlers.get(command);
    }
}
