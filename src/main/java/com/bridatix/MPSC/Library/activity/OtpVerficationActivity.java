/*
 * Lets the user confirm a phone number by typing a four-digit code, which is compared with the
 * code that the last code request saved in shared preferences. At start it reads the saved user,
 * device and code values and, if a user id exists, asks the device service whether this device
 * matches that user. It also starts a resend countdown whose length depends on a stored attempt
 * counter. Resending, or entering a new number, requests a fresh code; a successful reply
 * overwrites the saved profile fields and restarts the countdown. A matching code uses the device
 * flag to decide whether an update dialog comes before the dashboard or profile creation, and it
 * asks the server to delete the temporary code.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.chaos.view.PinView;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.dto.CheckDeviceInfoDto;
import com.bridatix.MPSC.Library.dto.DeleteTempOTPDto;
import com.bridatix.MPSC.Library.dto.OTPDto;
import com.bridatix.MPSC.Library.dto.UpdateDeviceInfoDto;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.retrofitRestApi.RetrofitRestApiProvider;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerficationActivity extends BaseActivity implements BaseInterface {
    private ImageView ivEditNumber;
    private PinView pinView;
    private TextView tvActionBarTitle, tvDisplayMobileNo, resendOtpTimer, tvResentOtp;

    private RetrofitRestApiProvider retrofitRestApiProvider;
    /**
     * appOTP holds the expected code. It is loaded in initData and reloaded after every successful
     * code request, so only the latest saved code is accepted.
     */
    private String mobileNo, appOTP, isUserProfileCompeleted;
    private AppSharedPreferance appSharedPreferance;

    private String userId, deviceId;
    private int otpAttempts;
    /**
     * Set to 1 only by checkDeviceInfoCallback when the service reports status "false", and reset
     * to 0 before each new device check. The check is asynchronous, so a code entered before its
     * reply arrives still sees 0.
     */
    private int deviceRequireUpdate = 0;

    /**
     * Countdown length in seconds, chosen by checkOtpAttempts before startResendCounterdown reads
     * it.
     */
    private int resendOtpTimerValue = 0;
    private CountDownTimer resendCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_verfication_screen);

        // initData writes into views that initUI looks up, so the two calls must stay in this
        // order.
        initUI();
        initData();
        initListeners();

    }

    @Override
    public void initUI() {
        ivEditNumber = findViewById(R.id.ivEdit);
        pinView = findViewById(R.id.pinView);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvDisplayMobileNo = findViewById(R.id.tvMobileNo);
        resendOtpTimer = findViewById(R.id.timer);
        tvResentOtp = findViewById(R.id.tvResentOtp);
    }

    @Override
    public void initData() {
        MpscLibraryApplication.getInstance().trackActivity(OtpVerficationActivity.class.getSimpleName());
        mobileNo = getIntent().getStringExtra(Constants.EXTRA_MOBILE);

        tvActionBarTitle.setText(getString(R.string.otp_verification_title));
        tvDisplayMobileNo.setText(getString(R.string.mobile_prefix_txt) + mobileNo);

        appSharedPreferance = new AppSharedPreferance(this);
        appOTP = appSharedPreferance.getString(Constants.SP_USER_OTP);
        userId = appSharedPreferance.getString(Constants.SP_USER_USER_ID);
        deviceId = appSharedPreferance.getString(Constants.SP_USER_DEVICE_ID);
        isUserProfileCompeleted = appSharedPreferance.getString(Constants.SP_USER_USER_PROFILE_COMPLETED_STATUS);

        // Without a saved user id no device check runs here, and retrofitRestApiProvider stays
        // null until a later action creates it.
        if (userId != null && userId.length() > 0) {
            retrofitRestApiProvider = new RetrofitRestApiProvider(this, "https://device-service.example");
            retrofitRestApiProvider.checkDeviceInfo(checkDeviceInfoCallback, userId, deviceId);
        }

        // Opening the screen counts as an attempt and starts the first countdown.
        checkOtpAttempts();
    }

    // Each attempt waits longer before a resend is allowed; after the fourth the account is locked.
    private void checkOtpAttempts() {
        // The counter lives in shared preferences, so it survives restarts of this screen and of
        // the app.
        otpAttempts = appSharedPreferance.getInt(Constants.SP_USER_OTP_ATTEMPTS);
        // Each case writes the next count and picks a wait. For example, a stored 2 becomes 3 with
        // a 60 s wait. A stored 4 only shows the toast and leaves the counter at 4. Any value
        // above 4 or below 0 matches no case, so no countdown starts and nothing is written.
        switch (otpAttempts) {

            case 0:
                appSharedPreferance.addInt(Constants.SP_USER_OTP_ATTEMPTS, 1);
                resendOtpTimerValue = 30;
                startResendCounterdown();
                break;

            case 1:
                appSharedPreferance.addInt(Constants.SP_USER_OTP_ATTEMPTS, 2);
                resendOtpTimerValue = 60;
                startResendCounterdown();
                break;

            case 2:
                appSharedPreferance.addInt(Constants.SP_USER_OTP_ATTEMPTS, 3);
                resendOtpTimerValue = 60;
                startResendCounterdown();
                break;

            case 3:
                appSharedPreferance.addInt(Constants.SP_USER_OTP_ATTEMPTS, 4);
                resendOtpTimerValue = 120;
                startResendCounterdown();
                break;

            case 4:
                Toast.makeText(this, R.string.your_account_is_locked, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void startResendCounterdown() {
        resendOtpTimer.setVisibility(View.VISIBLE);
        // The resend link stays disabled and greyed until onFinish runs.
        tvResentOtp.setEnabled(false);
        tvResentOtp.setTextColor(ContextCompat.getColor(this, R.color.resend_code_txt_code));

        // A new code's countdown replaces the one still running.
        if (resendCountDownTimer != null) {
            resendCountDownTimer.cancel();
        }
        // Converts seconds to milliseconds and ticks once per second; for example, 120 gives
        // 120000 ms and about 120 ticks.
        resendCountDownTimer = new CountDownTimer(resendOtpTimerValue * 1000, 1000L) {
            public void onTick(long millisUntilFinished) {
                // For example, 95000 ms left gives minutes 95000/60000 = 1, shown as "01", and
                // seconds (95000 % 60000)/1000 = 35, so the label reads "01:35".
                String minutes = String.format("%02d", millisUntilFinished / 60000);
                int seconds = (int) (millisUntilFinished % 60000 / 1000);
                resendOtpTimer.setText(minutes + ":" + String.format("%02d", seconds));
            }

            public void onFinish() {
                resendOtpTimer.setVisibility(View.INVISIBLE);
                tvResentOtp.setEnabled(true);
                tvResentOtp.setTextColor(ContextCompat.getColor(OtpVerficationActivity.this, R.color.colorPrimary));
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that its callbacks do not update views after the activity is gone.
        if (resendCountDownTimer != null) {
            resendCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initListeners() {
        ivEditNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(OtpVerficationActivity.this).inflate(R.layout.mobile_no_input_dialog_view, null);
                final EditText editInput = (EditText) view.findViewById(R.id.inputText);
                editInput.setInputType(InputType.TYPE_CLASS_PHONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(OtpVerficationActivity.this).setView(view).setPositiveButton(getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // mobileNo is replaced before the length check, so a rejected entry is
                        // still the number a later resend will use.
                        mobileNo = editInput.getText().toString();
                        // Exactly ten characters are required; the phone input type is the only
                        // other constraint on the text.
                        if (mobileNo.length() == 10) {
                            tvDisplayMobileNo.setText(getString(R.string.mobile_prefix_txt) + mobileNo);
                            // A fresh provider is created for each request, always pointed at the
                            // code service.
                            retrofitRestApiProvider = new RetrofitRestApiProvider(OtpVerficationActivity.this, "https://otp-service.example");
                            retrofitRestApiProvider.requestOTP(requestOTPCallback, mobileNo, 1);
                        } else {
                            Toast.makeText(OtpVerficationActivity.this, R.string.valid_mobile_error_txt, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.show();
            }
        });

        tvResentOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is disabled at once so that repeated taps cannot send several requests.
                // A success restarts the countdown through checkOtpAttempts, and a failure
                // re-enables the link.
                tvResentOtp.setEnabled(false);
                tvResentOtp.setTextColor(ContextCompat.getColor(OtpVerficationActivity.this, R.color.resend_code_txt_code));
                retrofitRestApiProvider = new RetrofitRestApiProvider(OtpVerficationActivity.this, "https://otp-service.example");
                retrofitRestApiProvider.requestOTP(requestOTPCallback, mobileNo, 1);
            }
        });

        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Verification starts as soon as the fourth character arrives, and it runs again
                // on any later edit that leaves four characters.
                if (s.length() == 4) {
                    String otp = s.toString();
                    verifyOTP(otp);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    Callback requestOTPCallback = new Callback<OTPDto>() {

        @Override
        public void onResponse(Call<OTPDto> call, Response<OTPDto> response) {

            OTPDto body = response.body();
            // Success needs both a body and its otp object; an HTTP error response has no body and
            // falls into the else branch.
            if (body != null && body.getOtp() != null) {
                Toast.makeText(OtpVerficationActivity.this, R.string.resend_otp_action_txt, Toast.LENGTH_SHORT).show();
                // deviceId is re-read from preferences because the device check below must pair it
                // with the newly returned user id.
                deviceId = appSharedPreferance.getString(Constants.SP_USER_DEVICE_ID);
                userId = body.getOtp().getUserId();

                // The number may belong to another user now: check the device again for this one.
                deviceRequireUpdate = 0;
                if (userId != null && userId.length() > 0) {
                    new RetrofitRestApiProvider(OtpVerficationActivity.this, "https://device-service.example").checkDeviceInfo(checkDeviceInfoCallback, userId, deviceId);
                }

                // Every user field from the reply overwrites the stored value, including nulls the
                // server may send. Later screens read these keys.
                appSharedPreferance.addString(Constants.SP_USER_MOBILE, mobileNo);
                appSharedPreferance.addString(Constants.SP_USER_OTP_RREQUEST_ID, body.getOtp().getOTPrrequestId());
                appSharedPreferance.addString(Constants.SP_USER_OTP_STATUS, body.getOtp().getOTPstatus());
                appSharedPreferance.addString(Constants.SP_USER_OTP, body.getOtp().getOTP());

                appSharedPreferance.addString(Constants.SP_USER_USER_ID, userId);
                appSharedPreferance.addString(Constants.SP_USER_USER_FIRST_NAME, body.getOtp().getUserFirstname());
                appSharedPreferance.addString(Constants.SP_USER_USER_LAST_NAME, body.getOtp().getUserLastName());
                appSharedPreferance.addString(Constants.SP_USER_USER_GENDER, body.getOtp().getUserGender());
                appSharedPreferance.addString(Constants.SP_USER_USER_LOCATION, body.getOtp().getUserLocation());
                appSharedPreferance.addString(Constants.SP_USER_USER_EMAIL, body.getOtp().getUserEmail());

                appSharedPreferance.addString(Constants.SP_USER_USER_IS_EMPLOYED, body.getOtp().getUserIsEmployed());
                appSharedPreferance.addString(Constants.SP_USER_USER_IS_MARRIED, body.getOtp().getUserIsMarried());
                appSharedPreferance.addString("SP_USER_USER_IS_PREMIUM", body.getOtp().getUserIsPremium());
                appSharedPreferance.addString("SP_USER_USER_PREMIUM_START_DATE", body.getOtp().getUserPremiumStartdate());
                appSharedPreferance.addString("SP_USER_USER_PREMIUM_END_DATE", body.getOtp().getUserPremiumEndDate());

                appSharedPreferance.addString(Constants.SP_USER_USER_PROFILE_COMPLETED_STATUS, body.getOtp().getUserProfileCompletedStatus());

                // Reloads the expected code and profile status from the values just stored, so
                // verifyOTP and redirectToVerification use the new user.
                appOTP = appSharedPreferance.getString(Constants.SP_USER_OTP);
                isUserProfileCompeleted = appSharedPreferance.getString(Constants.SP_USER_USER_PROFILE_COMPLETED_STATUS);

                // Each successful request advances the attempt counter and sets the next wait.
                checkOtpAttempts();
            } else {
                // On failure the attempt counter is left unchanged; only the link is re-enabled.
                tvResentOtp.setEnabled(true);
                tvResentOtp.setTextColor(ContextCompat.getColor(OtpVerficationActivity.this, R.color.colorPrimary));
                Toast.makeText(OtpVerficationActivity.this, R.string.request_failed_msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
            tvResentOtp.setEnabled(true);
            tvResentOtp.setTextColor(ContextCompat.getColor(OtpVerficationActivity.this, R.color.colorPrimary));
            Toast.makeText(OtpVerficationActivity.this, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
        }
    };

    Callback checkDeviceInfoCallback = new Callback<CheckDeviceInfoDto>() {

        @Override
        public void onResponse(Call<CheckDeviceInfoDto> call, Response<CheckDeviceInfoDto> response) {
            CheckDeviceInfoDto body = response.body();
            // Only the exact string "false" sets the flag. Any other status, an empty reply or a
            // network failure leaves deviceRequireUpdate unchanged.
            if (body != null && body.getCheckDeviceDetails() != null && body.getCheckDeviceDetails().getStatus().equals("false")) {
                deviceRequireUpdate = 1;
            }

        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
        }
    };

    Callback updateDeviceCallback = new Callback<UpdateDeviceInfoDto>() {

        @Override
        public void onResponse(Call<UpdateDeviceInfoDto> call, Response<UpdateDeviceInfoDto> response) {
            // onResponse runs for HTTP error statuses too, so the user moves on whatever the
            // update returned. A network failure only logs, and the user stays here.
            redirectToVerification();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
        }
    };

    private void checkDeviceId() {
        // A value of 1 means the device check reported a mismatch for this user.
        if (deviceRequireUpdate == 1) {
            showDeviceUpdateDialog();
        } else {
            redirectToVerification();
        }
    }

    private void showDeviceUpdateDialog() {
        // The dialog cannot be dismissed by back or an outside tap. The negative button only
        // closes it, leaving the user on this screen with the code still entered.
        new AlertDialog.Builder(this).setTitle(getString(R.string.update_device_title)).setMessage(getString(R.string.update_device_message)).setCancelable(false).setPositiveButton(getString(R.string.update_device_positive_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                retrofitRestApiProvider = new RetrofitRestApiProvider(OtpVerficationActivity.this, "https://device-service.example");
                // Sends the current userId and deviceId, which are the ones used by the most
                // recent device check.
                retrofitRestApiProvider.updateDeviceInfo(updateDeviceCallback, userId, deviceId);
            }
        }).setNegativeButton(getString(R.string.update_device_negative_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    private void redirectToVerification() {
        // "1" marks a completed profile. The dashboard starts a new task that clears this screen
        // from the back stack. CreateProfileActivity opens on top instead, so back returns here.
        if ("1".equals(isUserProfileCompeleted)) {
            Intent dashboardIntent = new Intent(OtpVerficationActivity.this, DashboardActivity.class);
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dashboardIntent);
        } else {
            startActivity(new Intent(OtpVerficationActivity.this, CreateProfileActivity.class));
        }
    }

    private void verifyOTP(String otp) {

        // If no code was ever saved, appOTP is null and no input matches.
        if (otp.equals(appOTP)) {
            checkDeviceId();
            // The delete request goes out right after the redirect or dialog starts; its result is
            // ignored by mDeleteOTPCallback.
            new RetrofitRestApiProvider(this, "https://otp-service.example").deleteTempOTP(mDeleteOTPCallback,mobileNo);
        } else {
            Toast.makeText(this, R.string.please_enter_valid_otp, Toast.LENGTH_SHORT).show();
        }
    }

    Callback mDeleteOTPCallback = new Callback<DeleteTempOTPDto>() {

        @Override
        public void onResponse(Call<DeleteTempOTPDto> call, Response<DeleteTempOTPDto> response) {
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
        }
    };

}
