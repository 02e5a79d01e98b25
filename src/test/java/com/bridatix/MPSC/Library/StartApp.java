/*
 * Runs the app under Robolectric against a locally started backend server. It launches the
 * launcher intent and follows every screen the app starts on its own, then prints the final
 * screen's class and visible texts and writes a PNG of it. launch builds each screen through its
 * lifecycle, and printTexts walks the view tree depth-first.
 */
package com.bridatix.MPSC.Library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.BackendServer;

/**
 * The start command (see README): starts the backend stand-in on this machine, launches the
 * manifest's LAUNCHER activity as Android would (the Application first), follows the screens the
 * app opens until it settles, then prints the screen that shows with its visible texts and saves
 * a PNG screenshot of it. Not part of the test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Uses the port system property, or 8080 when it is unset. The server's base URL is
        // published as the mpsc.baseUrl property.
        BackendServer backend = BackendServer.start(Integer.getInteger("port", 8080));
        System.setProperty("mpsc.baseUrl", backend.getBaseUrl());
        System.out.println("Backend stand-in on " + backend.getBaseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.bridatix.MPSC.Library.com.squareup.picasso");

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(intent);
        // Each round idles 100 ms of looper time and sleeps 50 ms of real time. A newly started
        // screen is launched and resets the count, so the loop ends only after 40 quiet rounds in
        // a row, about 4 s of looper time.
        for (int settled = 0; settled < 40; settled++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                screen = launch(started);
                settled = 0;
            }
        }

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. Real pixels come from the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // When the screenshot property is unset, FileOutputStream receives null and throws
        // NullPointerException.
        String file = System.getProperty("screenshot");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent: the component's class is loaded by name, and an intent without
        // a component fails here.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text when there is one, otherwise the hint in parentheses.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
