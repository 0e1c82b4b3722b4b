/*
 * Checks the provider's rules under Robolectric. Duplicate mappings throw IllegalArgumentException
 * and the first mapping stays, and unmapped requests throw the same exception. get builds a plain
 * mapping through its DependencyProvider constructor when it has one. JUnit makes a new test
 * instance for each method, so each test starts with an empty mProvider.
 */
package com.fenrato.testing;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DependencyProviderImplTest {
    /**
     * Offers both a no-argument constructor and a DependencyProvider constructor, so the test can
     * see which one get chose.
     */
    public static class Built {
        public DependencyProvider provider;

        public Built() {
        }

        public Built(DependencyProvider provider) {
            this.provider = provider;
        }
    }

    /**
     * Declares no constructor, so it has only the implicit no-argument one, which leaves provider
     * null.
     */
    public static class DefaultBuilt extends Built {
    }

    private final DependencyProviderImpl mProvider = new DependencyProviderImpl();

    /**
     * Always returns the same instance, giving the test a known value to compare against.
     */
    private static DependencyProvider.Callback<Object> callback(final Object instance) {
        return new DependencyProvider.Callback<Object>() {
            @Override
            public Object get() {
                return instance;
            }
        };
    }

    @Test
    public void aDuplicateMappingIsRejectedAndTheFirstStays() {
        Object first = new Object();
        mProvider.addSingletonMapping(Object.class, callback(first));
        assertThrows(IllegalArgumentException.class, () -> mProvider.addSingletonMapping(Object.class, callback(new Object())));
        assertSame(first, mProvider.getSingleton(Object.class));
        assertSame(first, mProvider.getSingleton(Object.class));
        mProvider.addMapping(Built.class, Built.class);
        assertThrows(IllegalArgumentException.class, () -> mProvider.addMapping(Built.class, DefaultBuilt.class));
    }

    @Test
    public void aMissingMappingThrows() {
        assertThrows(IllegalArgumentException.class, () -> mProvider.getSingleton(Object.class));
        assertThrows(IllegalArgumentException.class, () -> mProvider.get(Object.class));
    }

    @Test
    public void getPrefersTheDependencyProviderConstructor() {
        mProvider.addMapping(Built.class, Built.class);
        assertSame(mProvider, mProvider.get(Built.class).provider);
        mProvider.addMapping(DefaultBuilt.class, DefaultBuilt.class);
        assertNull(mProvider.get(DefaultBuilt.class).provider);
    }
}
