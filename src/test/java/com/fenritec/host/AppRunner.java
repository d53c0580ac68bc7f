/*
 * A Robolectric runner whose lifecycle runs Host.apply after the default setup before each test,
 * and Host.endProcess before the default teardown.
 */
package com.fenritec.host;

import java.lang.reflect.Method;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

/** Robolectric, with the host's part (Host.apply) done before each test and launch. */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return HostLifecycle.class;
    }

    public static class HostLifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            Host.apply();
        }

        @Override
        public void afterTest(Method method) {
            // Ends the process through Host before Robolectric's own teardown runs.
            Host.endProcess();
            super.afterTest(method);
        }
    }
}
