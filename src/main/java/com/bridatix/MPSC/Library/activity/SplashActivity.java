/*
 * Entry screen that makes sure a device id is stored and then routes by stored flags. With an id
 * already present, it waits 500 ms on the main thread and calls exitSplash. Without one, a
 * background task tries to generate an id and calls exitSplash only on success; otherwise it shows
 * a toast and the splash stays open.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;

public class SplashActivity extends BaseActivity {
    private AppSharedPreferance appSharedPreferance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        appSharedPreferance = new AppSharedPreferance(SplashActivity.this);
        // A null stored id, for example after sign-out clears preferences, triggers generation
        // instead of the timed exit.
        if (appSharedPreferance.getString(Constants.SP_USER_DEVICE_ID) == null) {
            new generateDeviceId().execute();
        } else {
            Handler handler = new Handler();
            // The 500 ms delay keeps the splash layout visible briefly before routing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitSplash();
                }
            }, 500);
        }
        MpscLibraryApplication.getInstance().trackActivity(SplashActivity.class.getSimpleName());
    }

    private void exitSplash() {
        // Routing checks run in order: a profile status of "1" opens the dashboard, then OTP, then
        // permission. If OTP and permission are both accepted but the profile status is not "1",
        // profile creation opens, as after an OTP for a user without a profile.
        if (appSharedPreferance.getString(Constants.SP_USER_USER_PROFILE_COMPLETED_STATUS) != null && appSharedPreferance.getString(Constants.SP_USER_USER_PROFILE_COMPLETED_STATUS).equals("1")) {
            Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        } else if (appSharedPreferance.getInt(Constants.SP_OTP_ACCEPTED) != 1) {
            Intent intent = new Intent(SplashActivity.this, AskOTPActivity.class);
            startActivity(intent);
            finish();
        } else if (appSharedPreferance.getInt(Constants.SP_PERMISSION_ACCEPTED) != 1) {
            Intent intent = new Intent(SplashActivity.this, PermissionActivity.class);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, CreateProfileActivity.class));
            finish();
        }
    }

    // Tries up to ten times to generate and store a device id.
    private class generateDeviceId extends AsyncTask<Void, Void, Void> {
        String Adid = null;
        int counterDeviceId = 0;

        @Override
        protected Void doInBackground(Void... params) {
            // Stops at the first non-null id or after ten calls. For example, if three calls
            // return null and the fourth returns an id, the loop runs four times.
            while (counterDeviceId < 10 && Adid == null) {
                Adid = EasyPadhaiUtils.generateDeviceId(SplashActivity.this);
                // Every attempt is stored, a null one included, so the last attempt is what ends
                // up saved.
                appSharedPreferance.addString(Constants.SP_USER_DEVICE_ID, Adid);
                counterDeviceId++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void Ad_Ids) {
            super.onPostExecute(Ad_Ids);
            // Adid is only null here after ten failed attempts; exitSplash is never reached, so
            // the user stays on the splash.
            if (Adid == null) {
                Toast.makeText(SplashActivity.this, R.string.device_id_cannot_be_generated, Toast.LENGTH_SHORT).show();
            } else {
                exitSplash();
            }
        }
    }
}
