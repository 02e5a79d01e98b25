/*
 * Collects a mobile number, confirms it in a dialog and asks the server for an OTP through the
 * REST provider. onCreate finds the views, builds the preferences wrapper and provider, then
 * attaches listeners, so both objects exist before any click can use them. When the response
 * carries an OTP object, the callback copies the request id, status, code and user profile fields
 * into shared preferences and then opens the verification screen. Any other outcome hides the
 * progress bar and shows a toast. A stored attempt count of four blocks the request before any
 * dialog appears.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.dto.OTPDto;
import com.bridatix.MPSC.Library.fragment.AskOtpBottomSheetFragment;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.retrofitRestApi.RetrofitRestApiProvider;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen shown before OTP verification; it gets the view-wrapping context from BaseActivity and
 * fills in the init hooks named by BaseInterface.
 */
public class AskOTPActivity extends BaseActivity implements BaseInterface {

    private String TAG = AskOTPActivity.class.getSimpleName();
    private MaterialButton btGetOtp;
    private LinearLayout askOTPFotter;
    private TextInputEditText mobileInput;
    private ContentLoadingProgressBar progressBar;
    private String deviceId;
    private String userId;
    private RetrofitRestApiProvider retrofitRestApiProvider;
    private AppSharedPreferance appSharedPreferance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_otp_container_activity);

        // Order matters: initListeners attaches to the views found by initUI, and its handlers use
        // the objects created in initData.
        initUI();
        initSettings();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        btGetOtp = findViewById(R.id.btGetOTP);
        askOTPFotter = findViewById(R.id.askOTPFotter);
        mobileInput = findViewById(R.id.edOtpInput);
        progressBar = findViewById(R.id.progressBar);
    }

    private void initSettings() {
    }

    @Override
    public void initData() {

        MpscLibraryApplication.getInstance().trackActivity(AskOTPActivity.class.getSimpleName());

        // Both objects are created once per activity instance and are read later by the click
        // handler and by the OTP callback.
        appSharedPreferance = new AppSharedPreferance(this);
        retrofitRestApiProvider = new RetrofitRestApiProvider(this,
                "https://study-portal.example");
    }

    /**
     * Called only from the OTP callback, after all preferences are written; the number is read
     * again from the input field here rather than captured at click time.
     */
    private void redirectToVerification() {

        progressBar.setVisibility(View.GONE);

        Intent otpIntent = new Intent(AskOTPActivity.this,
                OtpVerficationActivity.class);
        otpIntent.putExtra(Constants.EXTRA_MOBILE, mobileInput.getText().toString());
        startActivity(otpIntent);
    }

    @Override
    public void initListeners() {

        btGetOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the account counts as locked once four OTP attempts were made
                if (appSharedPreferance.getInt(Constants.SP_USER_OTP_ATTEMPTS) != 4) {

                    String mobile = mobileInput.getText().toString();

                    // The check is on length alone, so "98765" gets the invalid-number toast while
                    // any ten-character entry reaches the confirmation dialog.
                    if (mobile != null && mobile.length() == 10) {

                        // The dialog shows the number back to the user; only the positive button
                        // sends the request, and the neutral button with a null listener just
                        // closes the dialog.
                        new AlertDialog.Builder(AskOTPActivity.this)
                                .setMessage(getString(R.string.otp_dialog_confirmation_txt, mobile))
                                .setPositiveButton(getString(R.string.otp_dialog_right_click_txt),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The spinner is shown before the asynchronous call,
                                                // and every branch of the callback hides it again.
                                                progressBar.setVisibility(View.VISIBLE);
                                                retrofitRestApiProvider.requestOTP(requestOTPCallback, mobile, 0);
                                            }
                                        })
                                .setNeutralButton(getString(R.string.otp_dialog_left_click_txt), null)
                                .show();
                    } else {
                        Toast.makeText(AskOTPActivity.this, R.string.please_enter_valid_mobile_no, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AskOTPActivity.this, R.string.your_account_is_locked, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each touch event that reaches the footer creates and shows a new bottom sheet; returning
        // false leaves the event unconsumed.
        askOTPFotter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                AskOtpBottomSheetFragment bottomSheetFragment = new AskOtpBottomSheetFragment();
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());

                return false;
            }
        });
    }

    /**
     * Kept as a field so it can be handed to requestOTP; Retrofit on Android delivers these
     * callbacks on the main thread, which lets them update views directly.
     */
    Callback requestOTPCallback = new Callback<OTPDto>() {

        @Override
        public void onResponse(Call<OTPDto> call, Response<OTPDto> response) {

            OTPDto otpDto = response.body();

            // Retrofit gives a null body for a non-2xx status, so an error status and a body
            // without the otp object both take the failure branch.
            if (otpDto != null && otpDto.getOtp() != null) {

                deviceId = appSharedPreferance.getString(Constants.SP_USER_DEVICE_ID);
                Log.d(TAG, "Device Id read");

                userId = otpDto.getOtp().getUserId();

                // Every value is written as a string under its own key before the next screen
                // starts, so those values are already stored when verification begins.
                appSharedPreferance.addString(Constants.SP_USER_MOBILE, mobileInput.getText().toString());
                appSharedPreferance.addString(Constants.SP_USER_OTP_RREQUEST_ID, otpDto.getOtp().getOTPrrequestId());
                appSharedPreferance.addString(Constants.SP_USER_OTP_STATUS, otpDto.getOtp().getOTPstatus());
                appSharedPreferance.addString(Constants.SP_USER_OTP, otpDto.getOtp().getOTP());

                appSharedPreferance.addString(Constants.SP_USER_USER_ID, otpDto.getOtp().getUserId());
                appSharedPreferance.addString(Constants.SP_USER_USER_FIRST_NAME, otpDto.getOtp().getUserFirstname());
                appSharedPreferance.addString(Constants.SP_USER_USER_LAST_NAME, otpDto.getOtp().getUserLastName());
                appSharedPreferance.addString(Constants.SP_USER_USER_GENDER, otpDto.getOtp().getUserGender());
                appSharedPreferance.addString(Constants.SP_USER_USER_LOCATION, otpDto.getOtp().getUserLocation());
                appSharedPreferance.addString(Constants.SP_USER_USER_EMAIL, otpDto.getOtp().getUserEmail());
                appSharedPreferance.addString(Constants.SP_USER_USER_IS_EMPLOYED, otpDto.getOtp().getUserIsEmployed());
                appSharedPreferance.addString(Constants.SP_USER_USER_IS_MARRIED, otpDto.getOtp().getUserIsMarried());
                appSharedPreferance.addString("SP_USER_USER_IS_PREMIUM", otpDto.getOtp().getUserIsPremium());
                appSharedPreferance.addString("SP_USER_USER_PREMIUM_START_DATE", otpDto.getOtp().getUserPremiumStartdate());
                appSharedPreferance.addString("SP_USER_USER_PREMIUM_END_DATE", otpDto.getOtp().getUserPremiumEndDate());
                appSharedPreferance.addString(Constants.SP_USER_USER_PROFILE_COMPLETED_STATUS, otpDto.getOtp().getUserProfileCompletedStatus());

                redirectToVerification();
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AskOTPActivity.this, R.string.request_failed_msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            // Every transport failure is reported with the no-internet message, whatever the
            // cause.
            t.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(AskOTPActivity.this, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
        }
    };
}
