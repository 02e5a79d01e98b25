package com.bridatix.MPSC.Library;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric as the app's host. Before the app's classes load it does what Android does and the
 * JVM does not: it reports Android's VM name, so Retrofit and OkHttp pick their Android platform and
 * hand callbacks to the main thread, as on a device.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
