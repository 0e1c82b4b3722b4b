/*
 * Hands out objects for a requested Class in two ways, each with its own concurrent map keyed by
 * that Class. Singleton mappings store a callback that runs on the first getSingleton call; its
 * result is cached and returned from then on. Class mappings store an implementation class, and
 * get() builds a new instance by reflection on every call. It prefers a constructor that takes a
 * DependencyProvider and is passed this provider, and otherwise uses the no-argument constructor.
 * A mapping must be added before it is requested, and adding a second mapping for the same key
 * throws.
 */
package com.fenrato.testing;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The implementation of a dependency injector.
 */
public class DependencyProviderImpl implements DependencyProvider {
    private static final String TAG = "TestStudio";
    /**
     * Instances already produced by singleton callbacks, keyed by the requested class; an entry is
     * added only after its callback has run.
     */
    private final ConcurrentHashMap<Class, Object> mSingletonCache;
    /**
     * Singleton callbacks as registered by addSingletonMapping; read by getSingleton only when no
     * cached instance exists.
     */
    private final ConcurrentHashMap<Class, Callback> mSingletonProviderMap;
    /**
     * Requested class to the implementation class that get() instantiates anew on each call.
     */
    private final ConcurrentHashMap<Class, Class> mClassMap;

    public DependencyProviderImpl() {
        mSingletonCache = new ConcurrentHashMap<Class, Object>();
        mSingletonProviderMap = new ConcurrentHashMap<Class, Callback>();
        mClassMap = new ConcurrentHashMap<Class, Class>();
    }

    @Override
    public <T> void addSingletonMapping(Class<T> interfaceClass, Callback<T> providerCallback) {
        // A key is never remapped: the first registration stays and later ones fail rather than
        // replace it.
        if (mSingletonProviderMap.containsKey(interfaceClass)) {
            throw new IllegalArgumentException("interfaceClass " + interfaceClass.getName() + " already has a mapping");
        }
        mSingletonProviderMap.put(interfaceClass, providerCallback);
    }

    @Override
    public <T> T getSingleton(Class<T> requestedClass) {
        if (!mSingletonCache.containsKey(requestedClass)) {
            if (!mSingletonProviderMap.containsKey(requestedClass)) {
                throw new IllegalArgumentException(requestedClass.getName() + " has not been added to mapping");
            }
            // The callback runs only on a cache miss. A callback returning null makes the
            // following put fail, since ConcurrentHashMap rejects null values.
            T instance = (T)mSingletonProviderMap.get(requestedClass).get();
            mSingletonCache.put(requestedClass, instance);
        }
        return (T)mSingletonCache.get(requestedClass);
    }

    @Override
    public <T> void addMapping(Class<T> interfaceClass, Class<? extends T> implementationClass) {
        if (mClassMap.containsKey(interfaceClass)) {
            throw new IllegalArgumentException("interfaceClass " + interfaceClass.getName() + " already has a mapping");
        }
        mClassMap.put(interfaceClass, implementationClass);
    }

    @Override
    public <T> T get(Class<T> requestedClass) {
        if (!mClassMap.containsKey(requestedClass)) {
            throw new IllegalArgumentException(requestedClass.getName() + " has not been added to mapping");
        }

        Class<? extends T> actualClass = mClassMap.get(requestedClass);
        Constructor<? extends T> diConstructor = null;
        T instance = null;
        try {
            // getDeclaredConstructor also finds non-public constructors, but invoking one that is
            // not accessible ends in the IllegalAccessException branch.
            diConstructor = actualClass.getDeclaredConstructor(DependencyProvider.class);
            instance = diConstructor.newInstance(this);
        } catch (NoSuchMethodException e) {
            // No problem, we'll fall back to trying with the default constructor below
            Log.v(TAG, "No DependencyProvider constructor available", e);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the mapped class's constructor arrives wrapped and is
            // rethrown with its cause kept.
            throw new IllegalArgumentException(actualClass.getName() + "'s DependencyProvider constructor threw exception", e);
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Unable to instantiate " + actualClass.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot access DependencyProvider constructor for mapped class " + actualClass.getName(), e);
        }

        // diConstructor is still null only after NoSuchMethodException, because every other
        // failure above has already thrown.
        if (null == diConstructor) {
            try {
                // Class.newInstance needs a no-argument constructor; a class with neither
                // constructor ends in InstantiationException here.
                instance = actualClass.newInstance();
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("Unable to instantiate " + actualClass.getName(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot access default constructor for mapped class " + actualClass.getName(), e);
            }
        }

        return instance;
    }
}
