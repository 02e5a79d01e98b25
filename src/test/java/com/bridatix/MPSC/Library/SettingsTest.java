/*
 * Drives the settings screens reached from the dashboard drawer for a signed-in user. One test
 * picks the system font and moves the size bar, then checks the stored values, the preview text
 * and a question screen opened afterwards. The other checks that sign-out refuses to act until its
 * box is ticked. Once ticked, it clears the stored user and the fetched book database and restarts
 * at the splash and sign-in screens.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridatix.MPSC.Library.activity.AskOTPActivity;
import com.bridatix.MPSC.Library.activity.DashboardActivity;
import com.bridatix.MPSC.Library.activity.ReadSettingsActivity;
import com.bridatix.MPSC.Library.activity.SettingsActivity;
import com.bridatix.MPSC.Library.activity.SignoutActivity;
import com.bridatix.MPSC.Library.activity.SplashActivity;
import com.bridatix.MPSC.Library.activity.TestsActivity;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 15: reading settings stored and applied; sign-out clearing the user's data. */
public class SettingsTest extends AppTest {

    /**
     * Assigned in signedInUser before each test, and read by both tests to check what the screens
     * stored.
     */
    private AppSharedPreferance prefs;

    @Before
    public void signedInUser() throws Exception {
        DashboardTest.signIn(backend, null);
        prefs = prefs();
        // The profile status is set to "1" so the drawer runs as it would for a user whose profile
        // is finished.
        prefs.addString("SP_USER_USER_PROFILE_COMPLETED_STATUS", "1");
    }

    /** The dashboard drawer's Settings entry. */
    private SettingsActivity openSettings() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard, R.id.tvSettings);
        return next(SettingsActivity.class);
    }

    /**
     * Converts a size in sp to pixels with the application's display metrics, the unit getTextSize
     * reports. For example, 19 sp at a scaled density of 2 gives 38 pixels.
     */
    private static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void readingFontAndSizeAreStoredAndApplied() throws Exception {
        click(openSettings(), R.id.tvReadingSettings);
        ReadSettingsActivity settings = next(ReadSettingsActivity.class);
        // A starting size of 18 means the bar's progress starts at 3, since the size counts from
        // 15.
        assertEquals("18px", text(settings.getWindow().getDecorView(), R.id.tvFontSizePoints));

        click(settings, R.id.rbSystemFont);              // stores the font and reopens the screen
        // The font choice is stored as id 1 and the screen finishes itself. The next started
        // screen is a fresh ReadSettingsActivity whose radio button reflects the stored font.
        assertEquals(1, prefs.getInt("SP_SETTINGS_FONT_ID"));
        assertTrue(settings.isFinishing());
        settings = next(ReadSettingsActivity.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.rbSystemFont)).isChecked());

        // The user moves the size bar right (its inner bar takes the key; it counts from 15).
        SeekBar bar = (SeekBar) ((ViewGroup) settings.findViewById(R.id.seekBar)).getChildAt(0);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The test assumes no step size. It reads the bar's progress after one right-key press and
        // adds 15.
        int size = 15 + bar.getProgress();
        assertTrue(size > 18);
        assertEquals(size, prefs.getInt("SP_SETTINGS_FONT_SIZE"));
        assertEquals(size + "px", text(settings.getWindow().getDecorView(), R.id.tvFontSizePoints));
        // The 0.01 tolerance allows for float rounding in the sp-to-pixel conversion.
        assertEquals(sp(size), ((TextView) settings.findViewById(R.id.tvPreviewDescription)).getTextSize(), 0.01);

        // A question screen opened afterwards uses both.
        fetchBook(backend, "book_1.db");
        // The extras match those the selection screen receives, and the database they name was
        // fetched just before.
        Intent questions = new Intent(settings, TestsActivity.class)
                .putExtra("EXTRA_CONTENT_ID", TimedTestTest.SET_ID)
                .putExtra("EXTRA_CONTENT_NAME", TimedTestTest.SET_NAME)
                .putExtra("EXTRA_DB_NAME", "book_1.db");
        TestsActivity test = Robolectric.buildActivity(TestsActivity.class, questions).setup().get();
        TextView question = test.findViewById(R.id.tvQuestionDesc);
        assertEquals(sp(size), question.getTextSize(), 0.01);
        assertNull(question.getTypeface());              // system font: no asset font
    }

    @Test
    public void signOutNeedsTheTickThenClearsDataAndRestarts() throws Exception {
        fetchBook(backend, "book_1.db");
        File book = RuntimeEnvironment.getApplication().getDatabasePath("book_1.db");
        click(openSettings(), R.id.tvSignout);
        SignoutActivity signout = next(SignoutActivity.class);

        click(signout, R.id.btSignout);                  // box not ticked: nothing cleared
        // Both the stored user id and the database file are checked, to show that nothing at all
        // was cleared.
        assertEquals(signout.getString(R.string.accept_signout_bt), ShadowToast.getTextOfLatestToast());
        assertNotNull(prefs.getString("SP_USER_USER_ID"));
        assertTrue(book.exists());

        ((CheckBox) signout.findViewById(R.id.ckSignout)).setChecked(true);
        click(signout, R.id.btSignout);
        assertNull(prefs.getString("SP_USER_USER_ID"));
        assertNull(prefs.getString("SP_USER_USER_PROFILE_COMPLETED_STATUS"));
        assertFalse(book.exists());
        assertTrue(signout.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The restart carries FLAG_ACTIVITY_CLEAR_TASK, so earlier screens are dropped. The splash
        // screen then leads on to sign-in.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        next(SplashActivity.class);
        next(AskOTPActivity.class);                      // back at sign-in
    }
}
