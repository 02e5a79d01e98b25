package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bridatix.MPSC.Library.utils.AppSharedPreferance;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

    static AppSharedPreferance prefs() {
        return new AppSharedPreferance(RuntimeEnvironment.getApplication());
    }

    /** Posts a form to a path of the backend stand-in and returns the reply body. */
    static String post(BackendServer backend, String service, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl()
                + "services/theMpscLibrary/index.php/" + service).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Points the app at a server of this test that answers every path with the status and reply,
     * but drops the connection of the paths containing failing (null: none).
     */
    static HttpServer answering(int status, String reply, String failing) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            if (failing == null || !ex.getRequestURI().getPath().contains(failing)) {
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(status, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        System.setProperty("mpsc.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** A book file as the backend serves it. */
    static byte[] bookFile(BackendServer backend, String name) throws IOException {
        try (InputStream in = new URL(backend.getBaseUrl() + "hostingFiles/books/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Setup: puts the book file into the app's databases folder by plain HTTP. */
    static void fetchBook(BackendServer backend, String name) throws IOException {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bookFile(backend, name));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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
        return nextController(expected).get();
    }

    /** As next, returning the controller through which a test ends the screen as Android would. */
    protected static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup();
    }
}
