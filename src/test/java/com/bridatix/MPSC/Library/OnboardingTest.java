/*
 * Drives CreateProfileActivity's six-page ViewPager, the terms page and PermissionActivity under
 * Robolectric against the test backend. Before each test, the preferences hold a signed-in user
 * whose profile is incomplete. openCreation builds the screen into the shared field create, which
 * page, currentPage, filledLastPage and the tests then read. page moves the pager and waits until
 * that page's fragment has a view, so pages can be visited in any order. acceptLastPage picks
 * unmarried and ticks the terms box before pressing Next, which submits the profile. Tests check
 * the toast, the current page, the started activity, the stored preferences and the record the
 * backend kept.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import com.bridatix.MPSC.Library.activity.CreateProfileActivity;
import com.bridatix.MPSC.Library.activity.DashboardActivity;
import com.bridatix.MPSC.Library.activity.PermissionActivity;
import com.bridatix.MPSC.Library.activity.ProfileActivity;
import com.bridatix.MPSC.Library.activity.SplashActivity;
import com.bridatix.MPSC.Library.activity.TermsAndConditionsActivity;
import com.bridatix.MPSC.Library.fragment.ProfileGetEmailFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetGenderFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetLocationFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetMarriedStatusFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetNameFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetWorkingStatusFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Jobs 4 (profile creation, with issue 7's location), 5 (terms page) and 6 (permissions). */
public class OnboardingTest extends AppTest {

    /**
     * This number is stored before each test and later sent to the backend to read back the saved
     * profile.
     */
    private static final String MOBILE = "9876543210";
    private CreateProfileActivity create;

    @Before
    public void signedInNewUser() {
        // What the OTP step leaves for a new user before it opens profile creation.
        prefs().addString("SP_USER_DEVICE_ID", "this-phone");
        prefs().addString("SP_USER_MOBILE", MOBILE);
        prefs().addString("SP_USER_USER_PROFILE_COMPLETED_STATUS", "0");
    }

    /**
     * setup() takes the activity through create, start and resume, so its pager and first
     * fragments exist before any page is asked for.
     */
    private void openCreation() {
        create = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
    }

    /** The view of the pager's page with the given fragment, after the pager shows that page. */
    private View page(int index, Class<? extends Fragment> type) {
        ((ViewPager) create.findViewById(R.id.viewpager)).setCurrentItem(index);
        // A one-element array lets the lambda hand back the view it finds. If several fragments of
        // the type have views, the last one in the list wins.
        View[] found = new View[1];
        // The new page's fragment may not have its view yet, so the search is passed to waitFor as
        // its condition instead of being run once.
        waitFor(() -> {
            for (Fragment f : create.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private int currentPage() {
        return ((ViewPager) create.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private void next(View page) {
        // Asserting that the button is enabled makes each step also check the page's own
        // validation, not just the effect of the click.
        View next = page.findViewById(R.id.btNext);
        assertTrue(next.isEnabled());
        next.performClick();
    }

    private void fillName(View name) {
        ((EditText) name.findViewById(R.id.edFirstName)).setText("Ravi");
        // Next stays disabled while only the first name is filled, so both names are needed before
        // the form moves on.
        assertFalse(name.findViewById(R.id.btNext).isEnabled());
        ((EditText) name.findViewById(R.id.edLastName)).setText("Kale");
        next(name);
    }

    /** The last page, with the earlier pages' answers given. */
    private View filledLastPage() {
        // Sets the answers of the first five pages straight on the activity, skipping their views.
        // The email page is not visited this way. Gender 2 and employed 2 are the same codes the
        // full run's male and part-time choices reach the server as.
        create.mFirstname = "Ravi";
        create.mLastName = "Kale";
        create.mGender = 2;
        create.mEmail = "ravi@students.example";
        create.mEmployed = 2;
        return page(5, ProfileGetMarriedStatusFragment.class);
    }

    private void acceptLastPage(View last) {
        // A marital status alone leaves Next disabled; the terms box must also be ticked.
        last.findViewById(R.id.rbUnmarried).performClick();
        assertFalse(last.findViewById(R.id.btNext).isEnabled());
        last.findViewById(R.id.ckTermsAndConditions).performClick();
        next(last);
    }

    @Test
    public void sixPagesRegisterTheUserAndProfileShowsChosenLocation() throws Exception {
        openCreation();
        fillName(page(0, ProfileGetNameFragment.class));
        assertEquals(1, currentPage());
        View gender = page(1, ProfileGetGenderFragment.class);
        gender.findViewById(R.id.rbMale).performClick();
        next(gender);
        View location = page(2, ProfileGetLocationFragment.class);
        ((Spinner) location.findViewById(R.id.spLocation)).setSelection(2); // the third location
        next(location);
        View email = page(3, ProfileGetEmailFragment.class);
        ((EditText) email.findViewById(R.id.edEmail)).setText("ravi@students.example");
        next(email);
        View working = page(4, ProfileGetWorkingStatusFragment.class);
        working.findViewById(R.id.rbPartTime).performClick();
        next(working);
        acceptLastPage(page(5, ProfileGetMarriedStatusFragment.class));

        // Completion opens permissions with FLAG_ACTIVITY_CLEAR_TASK and finishes creation, so the
        // form is not left on the back stack.
        PermissionActivity permission = next(PermissionActivity.class);
        assertTrue((permission.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(create.isFinishing());
        // Completion stores OTP accepted as int 1 and profile status as string "1", the same pair
        // LaunchTest stores for a known user.
        assertEquals(1, prefs().getInt("SP_OTP_ACCEPTED"));
        assertEquals("1", prefs().getString("SP_USER_USER_PROFILE_COMPLETED_STATUS"));
        // Issue 7: the profile screen shows the location chosen during creation.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(create, ProfileActivity.class).putExtra("EXTRA_DATA", "Ravi Kale")).setup().get();
        Spinner shown = profile.findViewById(R.id.spLocation);
        // Spinner position 2 matches the selection made during creation. The server record below
        // holds that location as "3".
        assertEquals(2, shown.getSelectedItemPosition());
        assertEquals(SignInTest.text(R.string.location_nashik), shown.getSelectedItem().toString());
        // The server has the profile (a new OTP request returns it) and this phone as its device.
        String user = post(backend, "getOtpServices/generateOtp", "mobile=" + MOBILE + "&resendType=0");
        for (String field : new String[]{"\"userFirstname\":\"Ravi\"", "\"userLastName\":\"Kale\"",
                "\"userGender\":\"2\"", "\"userLocation\":\"3\"", "\"userEmail\":\"ravi@students.example\"",
                "\"userIsEmployed\":\"2\"", "\"userIsMarried\":\"2\"", "\"userProfileCompletedStatus\":\"1\""}) {
            assertTrue(field + " in " + user, user.contains(field));
        }
        String userId = prefs().getString("SP_USER_USER_ID");
        assertTrue(post(backend, "checkDeviceDetailsServices/checkDeviceDetails",
                "userId=" + userId + "&deviceId=other-phone").contains("\"false\""));
    }

    @Test
    public void lastPageSendsTheUserBackToTheFirstMissingField() {
        openCreation();
        // Swiping straight to the last page leaves the names empty.
        acceptLastPage(page(5, ProfileGetMarriedStatusFragment.class));
        // Submit checks the fields in page order and returns to the first one that fails. With an
        // empty first name, it goes back to page 0.
        assertEquals(SignInTest.text(R.string.please_enter_valid_firts_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, currentPage());

        fillName(page(0, ProfileGetNameFragment.class));
        View gender = page(1, ProfileGetGenderFragment.class);
        gender.findViewById(R.id.rbFemale).performClick();
        next(gender);
        // The email page is skipped.
        View working = page(4, ProfileGetWorkingStatusFragment.class);
        working.findViewById(R.id.rbFullTime).performClick();
        next(working);
        // Name, gender and work status are set but email is not, so submit moves to page 3 with
        // the email toast. No activity starts and no user id is stored.
        next(page(5, ProfileGetMarriedStatusFragment.class));
        assertEquals(SignInTest.text(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertEquals(3, currentPage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(prefs().getString("SP_USER_USER_ID"));
    }

    @Test
    public void termsLinkOpensTheBundledTermsPage() throws Exception {
        openCreation();
        // The terms link on the last page opens the terms screen without submitting the form.
        page(5, ProfileGetMarriedStatusFragment.class).findViewById(R.id.termsAndConditionsText).performClick();
        TermsAndConditionsActivity terms = next(TermsAndConditionsActivity.class);
        assertEquals(SignInTest.text(R.string.terms_and_conditions_txt),
                ((TextView) terms.findViewById(R.id.tvActionBarTitle)).getText().toString());
        WebView web = terms.findViewById(R.id.termsAndConditionsWebview);
        // The page comes from the app's bundled assets. The file is also read directly to confirm
        // it exists and holds HTML.
        assertEquals("file:///android_asset/html/sample.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = terms.getAssets().open("html/sample.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }
    }

    @Test
    public void bothPermissionsLeadIntoTheDashboard() {
        prefs().addInt("SP_OTP_ACCEPTED", 1);
        // OTP accepted with no profile status stored sends the splash straight to permissions.
        prefs().addString("SP_USER_USER_PROFILE_COMPLETED_STATUS", null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        PermissionActivity permission = next(PermissionActivity.class);
        View go = permission.findViewById(R.id.btGoToLibrary);
        // Go to library stays disabled until both the storage and contact switches are on.
        assertFalse(go.isEnabled());
        ((Switch) permission.findViewById(R.id.swStroage)).setChecked(true);
        assertFalse(go.isEnabled());
        ((Switch) permission.findViewById(R.id.swContact)).setChecked(true);
        assertTrue(go.isEnabled());
        go.performClick();
        // Go stores the permission flag, finishes the permission screen and opens the dashboard.
        assertEquals(1, prefs().getInt("SP_PERMISSION_ACCEPTED"));
        assertTrue(permission.isFinishing());
        next(DashboardActivity.class);
    }

    @Test
    public void failedRegistrationOrDeviceSaveHidesTheProgressAndSaysSo() throws Exception {
        openCreation();
        View last = filledLastPage();
        View progress = last.findViewById(R.id.progressBar);
        // Registered, but the device is not saved.
        HttpServer refusing = answering(200, "{\"registration\":{\"status\":\"true\",\"userId\":\"7\"},"
                + "\"checkDeviceDetails\":{\"status\":\"false\"}}", null);
        acceptLastPage(last);
        // The progress bar shows while the request runs. It must be hidden again when the request
        // fails, and the request-failed toast must appear.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(SignInTest.text(R.string.request_failed_msg), ShadowToast.getTextOfLatestToast());

        refusing.stop(0);                                      // no server answers
        // The last page still holds valid answers, so Next submits again at once. With no server
        // the connection fails, and the no-internet toast appears instead.
        next(last);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(SignInTest.text(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
        // Neither failure moves on to permissions.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registrationAnsweredAfterTheScreenWasDestroyedStillOpensPermissions() {
        // The controller is kept so the activity can be taken through its later lifecycle steps.
        ActivityController<CreateProfileActivity> screen = Robolectric.buildActivity(CreateProfileActivity.class).setup();
        create = screen.get();
        acceptLastPage(filledLastPage());
        screen.pause().stop().destroy();                       // e.g. turning the phone
        // The registration answer arrives after the screen is destroyed and still opens
        // permissions and stores the OTP flag. Completion therefore does not rely on the screen
        // still being alive.
        next(PermissionActivity.class);
        assertEquals(1, prefs().getInt("SP_OTP_ACCEPTED"));
    }
}
