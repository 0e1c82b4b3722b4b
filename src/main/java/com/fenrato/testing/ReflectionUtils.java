/*
 * Looks up a class by name through Class.forName, behind an instance method.
 */
package com.fenrato.testing;

/**
 * Reflection calls that the plugin makes, kept in one place.
 */
public class ReflectionUtils {
    public Class<?> getClassWithName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
