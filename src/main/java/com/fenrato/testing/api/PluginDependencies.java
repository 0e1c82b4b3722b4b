/*
 * Registers the plugin's types with a DependencyProvider: nine singleton mappings and two class
 * mappings. Each singleton callback builds its Impl only when getSingleton first asks for it,
 * passing the same provider so the Impl can fetch its own dependencies. The class mappings produce
 * a new instance on every get. With DependencyProviderImpl, calling this twice on the same
 * provider throws on the first duplicate mapping.
 */
package com.fenrato.testing.api;

import com.fenrato.testing.DependencyProvider;

/**
 * Registers the plugin's mappings with the dependency provider.
 */
public class PluginDependencies {

    /**
     * Private so the class is used only through its static method.
     */
    private PluginDependencies() { }

    /**
     * The parameter is final so the anonymous callbacks can capture it.
     */
    public static void initializeDependencyProvider(final DependencyProvider dependencyProvider) {
        // The callbacks run lazily, so the order of registrations here does not matter, even where
        // one Impl requests another singleton.
        dependencyProvider.addSingletonMapping(DateAutomation.class, new DependencyProvider.Callback<DateAutomation>() {
            @Override
            public DateAutomation get() {
                return new DateAutomationImpl(dependencyProvider);
            }
        });

        dependencyProvider.addSingletonMapping(TouchAutomationHelper.class, new DependencyProvider.Callback<TouchAutomationHelper>() {
            @Override
            public TouchAutomationHelper get() {
                return new TouchAutomationHelperImpl(dependencyProvider);
            }
        });

        dependencyProvider.addSingletonMapping(PropertyHelper.class, new DependencyProvider.Callback<PropertyHelper>() {
            @Override
            public PropertyHelper get() {
                return new PropertyHelperImpl(dependencyProvider);
            }
        });

        dependencyProvider.addSingletonMapping(TextAutomation.class, new DependencyProvider.Callback<TextAutomation>() {
            @Override
            public TextAutomation get() {
                return new TextAutomationImpl(dependencyProvider);
            }
        });

        dependencyProvider.addSingletonMapping(ToggleAutomation.class, new DependencyProvider.Callback<ToggleAutomation>() {
            @Override
            public ToggleAutomation get() {
                return new ToggleAutomationImpl(dependencyProvider);
            }
        });

        dependencyProvider.addSingletonMapping(NumberValueAutomation.class, new DependencyProvider.Callback<NumberValueAutomation>() {
            @Override
            public NumberValueAutomation get() {
                return new NumberValueAutomationImpl(dependencyProvider);
            }
        });

        dependencyProvider.addSingletonMapping(SelectAutomation.class, new DependencyProvider.Callback<SelectAutomation>() {
            @Override
            public SelectAutomation get() {
                return new SelectAutomationImpl(dependencyProvider);
            }
        });

        // ActivityWatcherImpl's constructor asks for the Instrumentation singleton, so that
        // mapping has to exist by the time this callback runs.
        dependencyProvider.addSingletonMapping(ActivityWatcher.class, new DependencyProvider.Callback<ActivityWatcher>() {
            @Override
            public ActivityWatcher get() {
                return new ActivityWatcherImpl(dependencyProvider);
            }
        });

        dependencyProvider.addSingletonMapping(Application.class, new DependencyProvider.Callback<Application>() {
            @Override
            public Application get() {
                return new ApplicationImpl(dependencyProvider);
            }
        });

        // get() creates a new builder on each call and uses its DependencyProvider constructor if
        // it declares one.
        dependencyProvider.addMapping(QueryEndBuilder.class, QueryEndBuilderImpl.class);
        dependencyProvider.addMapping(ViewGroupFind.Builder.class, ViewGroupFind.BuilderImpl.class);
    }
}
