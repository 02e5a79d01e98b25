/*
 * Exercises sign-in against the backend server: requesting an OTP, checking it, taking over a
 * device held elsewhere, locking after repeated attempts, reporting failed or unreachable
 * requests, and routing a right OTP by profile. askOtp types a number and confirms the dialog, and
 * requestOtp also returns the verification screen that opens. The tests then compare the stored
 * preferences with the backend's current OTP.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridatix.MPSC.Library.activity.AskOTPActivity;
import com.bridatix.MPSC.Library.activity.CreateProfileActivity;
import com.bridatix.MPSC.Library.activity.DashboardActivity;
import com.bridatix.MPSC.Library.activity.OtpVerficationActivity;
import com.chaos.view.PinView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Jobs 2 and 3 (OTP request and verification) and the OTP attempt lock. */
public class SignInTest extends AppTest {

    /**
     * In these tests NEW_MOBILE leads to profile creation and REGISTERED to the dashboard.
     */
    private static final String NEW_MOBILE = "9876543210";
    private static final String REGISTERED = "9999900001";

    /**
     * Resolves a string resource from the application, for comparing toasts and dialog titles.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Types the mobile on the sign-in screen and confirms the dialog. */
    private AskOTPActivity askOtp(String mobile) {
        // Only a valid number gets a confirmation dialog. Called with an invalid one,
        // getLatestDialog stays null and the cast-and-click fails.
        AskOTPActivity ask = Robolectric.buildActivity(AskOTPActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.edOtpInput)).setText(mobile);
        ask.findViewById(R.id.btGetOTP).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return ask;
    }

    /** As askOtp, then opens the OTP screen. */
    private OtpVerficationActivity requestOtp(String mobile) {
        askOtp(mobile);
        return next(OtpVerficationActivity.class);
    }

    @Test
    public void otpRequestStoresServerOtpAndOpensVerification() {
        AskOTPActivity ask = Robolectric.buildActivity(AskOTPActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.edOtpInput)).setText("98765");
        ask.findViewById(R.id.btGetOTP).performClick();
        assertEquals(text(R.string.please_enter_valid_mobile_no), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        OtpVerficationActivity otp = requestOtp(NEW_MOBILE);
        assertEquals(NEW_MOBILE, otp.getIntent().getStringExtra("EXTRA_MOBILE"));
        // The OTP the server issued is kept locally along with the number, and a new number starts
        // with profile status "0".
        assertEquals(backend.currentOtp(NEW_MOBILE), prefs().getString("SP_USER_OTP"));
        assertEquals(NEW_MOBILE, prefs().getString("SP_USER_MOBILE"));
        assertEquals("0", prefs().getString("SP_USER_USER_PROFILE_COMPLETED_STATUS"));
    }

    @Test
    public void wrongOtpIsRefusedRightOtpOpensProfileCreation() {
        OtpVerficationActivity otp = requestOtp(NEW_MOBILE);
        String right = backend.currentOtp(NEW_MOBILE);
        PinView pin = otp.findViewById(R.id.pinView);
        // Picks a PIN sure to differ from the right one: "1111" if the right OTP is "0000",
        // otherwise "0000". Filling the PinView is enough to trigger the check.
        pin.setText(right.equals("0000") ? "1111" : "0000");
        assertEquals(text(R.string.please_enter_valid_otp), ShadowToast.getTextOfLatestToast());
        // A wrong entry leaves the server's OTP unchanged, so the right one still works
        // afterwards.
        assertEquals(right, backend.currentOtp(NEW_MOBILE));

        pin.setText(right);
        next(CreateProfileActivity.class);
        // After a successful check the server no longer holds an OTP for the number. waitFor
        // allows for this happening after the screen change.
        waitFor(() -> backend.currentOtp(NEW_MOBILE) == null);
    }

    @Test
    public void deviceHeldElsewhereIsTakenOverAfterConfirmation() throws Exception {
        // Registers another device for user 1 on the backend while this phone stores its own id,
        // so sign-in meets a different holder.
        post(backend, "saveDeviceDetailsServices/saveDeviceDetails", "userId=1&deviceId=other-phone");
        prefs().addString("SP_USER_DEVICE_ID", "this-phone");

        OtpVerficationActivity otp = requestOtp(REGISTERED);
        // Waits for the screen's private deviceRequireUpdate field to become 1, so the device
        // check has answered before the PIN goes in.
        waitFor(() -> ReflectionHelpers.<Integer>getField(otp, "deviceRequireUpdate") == 1);
        ((PinView) otp.findViewById(R.id.pinView)).setText(backend.currentOtp(REGISTERED));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text(R.string.update_device_title), ((android.widget.TextView)
                dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Accepting takes the device over. The dashboard opens as a new task, and the backend's
        // check for this phone's id then answers "true".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        DashboardActivity home = next(DashboardActivity.class);
        assertTrue((home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(post(backend, "checkDeviceDetailsServices/checkDeviceDetails",
                "userId=1&deviceId=this-phone").contains("\"true\""));
        waitFor(() -> backend.currentOtp(REGISTERED) == null);
    }

    @Test
    public void fourthOtpAttemptLocksTheAccount() {
        // Starts from two stored attempts. Each start of the verification screen counts one, so
        // the count goes to 3 and then 4. A start at 4 shows the lock toast and counts no further.
        prefs().addInt("SP_USER_OTP_ATTEMPTS", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpVerficationActivity.class)
                .putExtra("EXTRA_MOBILE", NEW_MOBILE);
        Robolectric.buildActivity(OtpVerficationActivity.class, intent).setup();
        assertEquals(3, prefs().getInt("SP_USER_OTP_ATTEMPTS"));
        Robolectric.buildActivity(OtpVerficationActivity.class, intent).setup();
        assertEquals(4, prefs().getInt("SP_USER_OTP_ATTEMPTS"));
        Robolectric.buildActivity(OtpVerficationActivity.class, intent).setup();
        assertEquals(text(R.string.your_account_is_locked), ShadowToast.getTextOfLatestToast());
        assertEquals(4, prefs().getInt("SP_USER_OTP_ATTEMPTS"));

        AskOTPActivity ask = Robolectric.buildActivity(AskOTPActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.edOtpInput)).setText(NEW_MOBILE);
        // Drops the earlier lock toast so the toast asserted next must come from the sign-in
        // button.
        ShadowToast.reset();
        ask.findViewById(R.id.btGetOTP).performClick();
        assertEquals(text(R.string.your_account_is_locked), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedOtpRequestHidesTheProgressAndSaysSo() throws Exception {
        // A server replying with status 500 makes the request fail with request_failed_msg, and
        // the progress bar is hidden again.
        HttpServer failing = answering(500, "{}", null);              // an error reply has no body
        View progress = askOtp(NEW_MOBILE).findViewById(R.id.progressBar);
        waitFor(() -> text(R.string.request_failed_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress.getVisibility());

        // With the server stopped the request cannot connect, which gives no_internet_msg instead.
        // Neither failure starts another screen.
        failing.stop(0);                                       // no server answers
        View again = askOtp(NEW_MOBILE).findViewById(R.id.progressBar);
        waitFor(() -> text(R.string.no_internet_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, again.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedResendLetsTheUserResendAgain() {
        TextView resend = requestOtp(NEW_MOBILE).findViewById(R.id.tvResentOtp);
        // Advances the main looper by 31 seconds, after which the resend link is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());
        backend.stop();
        resend.performClick();
        // The link stays disabled while the resend runs and is enabled again once it fails, so the
        // user can try once more.
        assertFalse(resend.isEnabled());
        waitFor(resend::isEnabled);
        assertEquals(text(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightOtpRoutesByTheProfileOfTheNumberItWasSentTo() {
        // No profile status stored: profile creation opens.
        prefs().addString("SP_USER_OTP", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpVerficationActivity.class)
                .putExtra("EXTRA_MOBILE", NEW_MOBILE);
        OtpVerficationActivity first = Robolectric.buildActivity(OtpVerficationActivity.class, intent).setup().get();
        ((PinView) first.findViewById(R.id.pinView)).setText("1234");
        next(CreateProfileActivity.class);

        // A new user edits the number to a registered one: the dashboard opens.
        OtpVerficationActivity otp = requestOtp(NEW_MOBILE);
        // The edit icon opens a dialog whose inputText field takes a new number. Waiting until
        // REGISTERED is the stored mobile makes sure the new request finished before its OTP is
        // read.
        otp.findViewById(R.id.ivEdit).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.inputText)).setText(REGISTERED);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> REGISTERED.equals(prefs().getString("SP_USER_MOBILE")));
        ((PinView) otp.findViewById(R.id.pinView)).setText(backend.currentOtp(REGISTERED));
        next(DashboardActivity.class);
    }
}
