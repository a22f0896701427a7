package com.ixrino.cloudmessage;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Robolectric's hook before each test's Application: each test runs in a new process of the app (AppHost.newProcess, through the test's class loader). */
public class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Class.forName(AppHost.class.getName(), true, Thread.currentThread().getContextClassLoader()).getMethod("newProcess").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
