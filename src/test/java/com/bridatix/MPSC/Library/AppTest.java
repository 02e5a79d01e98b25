package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The host for each test: the backend stand-in on a free port of this machine with the app's
 * base-URL setting pointing at it, and Picasso's content provider started as Android would from
 * the manifest. The Application is the manifest's, made by Robolectric before each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;

    @Before
    public void startHost() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("mpsc.baseUrl", backend.getBaseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.bridatix.MPSC.Library.com.squareup.picasso");
    }

    @After
    public void stopHost() {
        System.clearProperty("mpsc.baseUrl");
        backend.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity, checks it is the expected one and starts it. */
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }
}
