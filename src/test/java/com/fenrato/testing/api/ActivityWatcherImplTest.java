/*
 * Checks that calling startWatchingActivitiesInContext twice leaves the watcher working. After
 * both calls, an activity that Robolectric builds and runs through setup must be the one
 * getCurrentActivity reports.
 */
package com.fenrato.testing.api;

import static org.junit.Assert.assertSame;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fenrato.stubs.StubActivity;
import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.DependencyProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityWatcherImplTest {
    @Test
    public void watchingStartedAgainStillSeesNewActivities() throws Exception {
        final Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        DependencyProvider provider = new DependencyProviderImpl();
        provider.addSingletonMapping(Instrumentation.class, new DependencyProvider.Callback<Instrumentation>() {
            @Override
            public Instrumentation get() {
                return instrumentation;
            }
        });
        // Only Instrumentation is mapped by hand, and PluginDependencies supplies the
        // ActivityWatcher that the test fetches.
        PluginDependencies.initializeDependencyProvider(provider);
        ActivityWatcher watcher = provider.getSingleton(ActivityWatcher.class);
        watcher.startWatchingActivitiesInContext(instrumentation.getTargetContext());
        watcher.startWatchingActivitiesInContext(instrumentation.getTargetContext());
        // setup takes the activity through its create, start and resume steps.
        StubActivity activity = Robolectric.buildActivity(StubActivity.class).setup().get();
        Thread.sleep(200);
        assertSame(activity, watcher.getCurrentActivity());
        // stopWatching is not reached when the assertion fails.
        watcher.stopWatching();
    }
}
