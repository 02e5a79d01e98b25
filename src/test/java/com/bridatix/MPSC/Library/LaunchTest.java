/*
 * Starts SplashActivity under Robolectric with different stored preferences and checks which
 * screen it opens next. With nothing stored, it saves a device id and opens AskOTPActivity. A
 * completed profile leads to DashboardActivity. An incomplete profile whose OTP and permission
 * flags are set leads to CreateProfileActivity.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertNotNull;

import com.bridatix.MPSC.Library.activity.AskOTPActivity;
import com.bridatix.MPSC.Library.activity.CreateProfileActivity;
import com.bridatix.MPSC.Library.activity.DashboardActivity;
import com.bridatix.MPSC.Library.activity.SplashActivity;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the splash stores a device id, then routes a new user to sign-in, a known one home. */
public class LaunchTest extends AppTest {

    @Test
    public void newUserGetsDeviceIdAndSignIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(AskOTPActivity.class);
        // The splash screen writes a device id itself when none is stored.
        assertNotNull(new AppSharedPreferance(RuntimeEnvironment.getApplication())
                .getString("SP_USER_DEVICE_ID"));
    }

    @Test
    public void signedInUserGoesToDashboard() {
        AppSharedPreferance prefs = new AppSharedPreferance(RuntimeEnvironment.getApplication());
        prefs.addString("SP_USER_DEVICE_ID", "device-1");
        // A device id plus profile status "1" is enough to skip sign-in and go home.
        prefs.addString("SP_USER_USER_PROFILE_COMPLETED_STATUS", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(DashboardActivity.class);
    }

    @Test
    public void userWithoutProfileGoesToProfileCreation() {
        AppSharedPreferance prefs = new AppSharedPreferance(RuntimeEnvironment.getApplication());
        prefs.addString("SP_USER_DEVICE_ID", "device-1");
        prefs.addString("SP_USER_USER_PROFILE_COMPLETED_STATUS", "0");
        // With status "0", both the OTP and permission flags are set. This is the state of a user
        // who passed sign-in and permissions but has not created a profile.
        prefs.addInt("SP_OTP_ACCEPTED", 1);
        prefs.addInt("SP_PERMISSION_ACCEPTED", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(CreateProfileActivity.class);
    }
}
