/*
 * Declares the injector the rest of the program uses. A singleton mapping returns the instance its
 * callback builds. A plain mapping constructs its implementation class again on each get.
 */
package com.fenrato.testing;

/**
 * A dependency injector: singleton mappings are built once through a callback, plain mappings
 * are built anew on each get.
 */
public interface DependencyProvider {
    /**
     * Builds the instance for a singleton mapping when it is first requested.
     */
    interface Callback<T> {
        T get();
    }

    <T> void addSingletonMapping(Class<T> interfaceClass, Callback<T> providerCallback);

    <T> T getSingleton(Class<T> requestedClass);

    <T> void addMapping(Class<T> interfaceClass, Class<? extends T> implementationClass);

    <T> T get(Class<T> requestedClass);
}
