/*
 * Collects marital status and acceptance of the terms on the last page of a profile-creation
 * pager, then registers the user. Next stays disabled until a marital option and the terms box are
 * both checked. A click writes these choices into the hosting CreateProfileActivity, whose fields
 * hold the answers from every page. validateUserFields then checks those shared fields in page
 * order and sends the pager back to the first page that fails. If all pass, it stores the profile
 * in shared preferences and starts the registration request. Its callback starts the device-info
 * request, and that request's callback opens PermissionActivity, so the two network calls always
 * run one after the other.
 */
package com.bridatix.MPSC.Library.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.CreateProfileActivity;
import com.bridatix.MPSC.Library.activity.MpscLibraryApplication;
import com.bridatix.MPSC.Library.activity.PermissionActivity;
import com.bridatix.MPSC.Library.activity.TermsAndConditionsActivity;
import com.bridatix.MPSC.Library.dto.RegisterDto;
import com.bridatix.MPSC.Library.dto.SaveDeviceInfoDto;
import com.bridatix.MPSC.Library.retrofitRestApi.RetrofitRestApiProvider;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileGetMarriedStatusFragment extends Fragment {

    /**
     * Belongs to the host activity's layout, not this fragment's. It moves the user back to an
     * earlier page when a field fails validation.
     */
    private ViewPager viewPager;

    private Button next;
    private RadioButton married;
    private RadioButton unmarried;
    private ContentLoadingProgressBar progressBar;
    private AppSharedPreferance appSharedPreferance;
    /**
     * Replaced for each request: first the registration provider, then the device-info provider
     * built inside registrationCallback.
     */
    private RetrofitRestApiProvider retrofitRestApiProvider;
    private AppCompatCheckBox ckTermsAndConditions;
    private TextView termsAndConditionsText;


    /**
     * Device info is saved only when registration reports status "true". Any other reply, a null
     * body or registration, or a failed request hides the progress and shows a message.
     * Both callbacks may answer after the fragment left its activity (e.g. rotation), so they use
     * the application as context.
     */
    Callback registrationCallback = new Callback<RegisterDto>() {
        @Override
        public void onResponse(Call<RegisterDto> call, Response<RegisterDto> response) {
            RegisterDto registerDto = response.body();

            if(registerDto != null) {
                if(registerDto.getRegistration() != null) {
                    if(registerDto.getRegistration().getStatus().equals(Constants.SUCCESS)){
                        // Marks the profile as completed and stores the user id returned by the
                        // server. The next request reads this id back from preferences rather than
                        // from registerDto.
                        appSharedPreferance.addString(Constants.SP_USER_USER_PROFILE_COMPLETED_STATUS,"1");
                        appSharedPreferance.addString(Constants.SP_USER_USER_ID,registerDto.getRegistration().getUserId());
                        retrofitRestApiProvider = new RetrofitRestApiProvider(MpscLibraryApplication.getInstance(), "https://primary.example");
                        // The device-info call needs both ids from preferences. The return below
                        // skips the failure message, so the spinner stays visible until
                        // saveDeviceInfoCallback hides it or leaves the screen.
                        retrofitRestApiProvider.saveDeviceInfo(saveDeviceInfoCallback,appSharedPreferance.getString(Constants.SP_USER_USER_ID),appSharedPreferance.getString(Constants.SP_USER_DEVICE_ID));
                        return;
                    }
                }
            }
            hideProgressAndSay(R.string.request_failed_msg);
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
            hideProgressAndSay(R.string.no_internet_msg);
        }
    };

    Callback saveDeviceInfoCallback = new Callback<SaveDeviceInfoDto>() {
        @Override
        public void onResponse(Call<SaveDeviceInfoDto> call, Response<SaveDeviceInfoDto> response) {
            SaveDeviceInfoDto saveDeviceInfoDto = response.body();

            if(saveDeviceInfoDto != null) {
                if(saveDeviceInfoDto.getCheckDeviceDetails() != null) {
                    if(saveDeviceInfoDto.getCheckDeviceDetails().getStatus().equals(Constants.SUCCESS)){
                        progressBar.setVisibility(View.GONE);

                        // Sets the permission step to not yet accepted (0) and the OTP step to
                        // accepted (1) before leaving this flow.
                        appSharedPreferance.addInt(Constants.SP_PERMISSION_ACCEPTED,0);
                        appSharedPreferance.addInt(Constants.SP_OTP_ACCEPTED,1);

                        Intent intent = new Intent(MpscLibraryApplication.getInstance(), PermissionActivity.class);
                        // NEW_TASK is required when starting an activity from the application
                        // context. CLEAR_TASK removes the profile screens from the back stack, so
                        // Back cannot return to them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        MpscLibraryApplication.getInstance().startActivity(intent);
                        // getActivity() returns null once the fragment has been detached during
                        // the request. This check keeps finish() from being called on null.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return;
                    }
                }
            }
            hideProgressAndSay(R.string.request_failed_msg);
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
            hideProgressAndSay(R.string.no_internet_msg);
        }
    };

    /**
     * Shared error path for both requests of both callbacks. Hiding the spinner lets the user
     * press Next again to retry the whole chain.
     */
    private void hideProgressAndSay(int messageId) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(MpscLibraryApplication.getInstance(), messageId, Toast.LENGTH_SHORT).show();
    }

    public static ProfileGetMarriedStatusFragment newInstance() {
        ProfileGetMarriedStatusFragment fragment = new ProfileGetMarriedStatusFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_get_married_status_fragment, container,false);
        // Looks up the pager in the activity's view tree, so the host activity must contain
        // R.id.viewpager. The cast in the click handler also requires the host to be a
        // CreateProfileActivity.
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        appSharedPreferance= new AppSharedPreferance(getActivity());
        progressBar = (ContentLoadingProgressBar)view.findViewById(R.id.progressBar);
        next = (Button) view.findViewById(R.id.btNext);
        married = (RadioButton) view.findViewById(R.id.rbMarried);
        unmarried = (RadioButton) view.findViewById(R.id.rbUnmarried);
        ckTermsAndConditions = (AppCompatCheckBox)view.findViewById(R.id.ckTermsAndConditions);
        termsAndConditionsText=(TextView)view.findViewById(R.id.termsAndConditionsText);
        // Only attaches listeners and checks nothing yet. The setEnabled(false) call below is what
        // makes Next start disabled.
        validateInputs();

        next.setEnabled(false);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0 means no option is checked, and validateUserFields rejects 0. Married maps to
                // 1 and unmarried to 2, and the code is later stored as its string form under
                // SP_USER_USER_IS_MARRIED.
                int marital=0;

                if(married.isChecked()){
                    marital=1;// Married
                }else if(unmarried.isChecked()){
                    marital=2;// UnMarried
                }

                // Next can only be enabled while this box is checked, so this normally sets the
                // flag to 1 before validation runs. Nothing here sets it back to 0.
                if(ckTermsAndConditions.isChecked()){
                    ((CreateProfileActivity) getActivity()).mTermsAndConditions = 1;
                }

                ((CreateProfileActivity) getActivity()).mMarital = marital;
                // Runs after the activity fields are updated, so the marital and terms values just
                // written are part of the check.
                validateUserFields();
            }
        });

        return view;
    }

    /**
     * Gives the two radio buttons and the checkbox one shared rule: Next is enabled only when a
     * marital option and the terms box are both checked. For example, with married checked and the
     * box clear, Next is disabled; ticking the box runs the rule again and enables it.
     */
    private void validateInputs(){

        // Both radio buttons get the same listener, because a change to either one can change the
        // outcome.
        married.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(married.isChecked() || unmarried.isChecked()){
                    if(ckTermsAndConditions.isChecked()) {
                        next.setEnabled(true);
                    }else{
                        next.setEnabled(false);
                    }
                }else{
                    next.setEnabled(false);
                }

            }
        });

        unmarried.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(married.isChecked() || unmarried.isChecked()){
                    if(ckTermsAndConditions.isChecked()) {
                        next.setEnabled(true);
                    }else{
                        next.setEnabled(false);
                    }
                }else{
                    next.setEnabled(false);
                }

            }
        });

        // Tapping the label only opens the terms screen; it does not tick the checkbox.
        termsAndConditionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
                startActivity(intent);
            }
        });

        // Unchecking the box disables Next again even when a marital option is still selected.
        ckTermsAndConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(married.isChecked() || unmarried.isChecked()){
                    if(ckTermsAndConditions.isChecked()) {
                        next.setEnabled(true);
                    }else{
                        next.setEnabled(false);
                    }
                }else{
                    next.setEnabled(false);
                }

            }
        });

    }

    /**
     * Checks fields in page order and stops at the first failure, moving the pager to the page for
     * that field: 0 for names, 1 for gender, 3 for email, 4 for working status and 5 for this
     * page. For example, if mEmployed is 0, the user sees the working-status message and lands on
     * page 4.
     */
    private void validateUserFields() {
        CreateProfileActivity createProfileActivity = (CreateProfileActivity) getActivity();

        String firstName = createProfileActivity.mFirstname;
        String lastName = createProfileActivity.mLastName;
        int employed = createProfileActivity.mEmployed;
        int marital = createProfileActivity.mMarital;
        String emailId = createProfileActivity.mEmail;

        // Only an empty string is rejected; a null first name passes this check. The last name
        // below follows the same rule.
        if(firstName != null) {
            if (firstName.length() == 0) {
                Toast.makeText(getActivity(), R.string.please_enter_valid_firts_name, Toast.LENGTH_SHORT).show();
                viewPager.setCurrentItem(0);
                return;
            }
        }

        if(lastName != null) {
            if (lastName.length() == 0) {
                Toast.makeText(getActivity(), R.string.please_enter_valid_last_name, Toast.LENGTH_SHORT).show();
                viewPager.setCurrentItem(0);
                return;
            }
        }

        if(createProfileActivity.mGender == 0) {
            Toast.makeText(getActivity(), R.string.please_enter_valid_gender, Toast.LENGTH_SHORT).show();
            viewPager.setCurrentItem(1);
            return;
        }

        // Rejects an empty email and any email that EasyPadhaiUtils.isValidEmail does not accept.
        if(createProfileActivity.mEmail.length() == 0 || !EasyPadhaiUtils.isValidEmail(emailId)) {
            Toast.makeText(getActivity(), R.string.please_enter_valid_email, Toast.LENGTH_SHORT).show();
            viewPager.setCurrentItem(3);
            return;
        }

        if (employed == 0) {
            Toast.makeText(getActivity(), R.string.please_enter_valid_working_status, Toast.LENGTH_SHORT).show();
            viewPager.setCurrentItem(4);
            return;
        }

        if(marital == 0) {
            Toast.makeText(getActivity(), R.string.please_enter_valid_marital, Toast.LENGTH_SHORT).show();
            viewPager.setCurrentItem(5);
            return;
        }

        // Terms acceptance is on this same page, so a failure here stays on page 5.
        if(createProfileActivity.mTermsAndConditions == 0) {
            Toast.makeText(getActivity(), R.string.please_accept_terms, Toast.LENGTH_SHORT).show();
            viewPager.setCurrentItem(5);
            return;
        }

        // The spinner stays visible through both requests until a callback hides it or moves to
        // PermissionActivity.
        progressBar.setVisibility(View.VISIBLE);

        // The profile is written to preferences before the request is sent, so these values remain
        // even if registration fails.
        appSharedPreferance.addString(Constants.SP_USER_USER_FIRST_NAME,createProfileActivity.mFirstname);
        appSharedPreferance.addString(Constants.SP_USER_USER_LAST_NAME,createProfileActivity.mLastName);
        appSharedPreferance.addString(Constants.SP_USER_USER_GENDER,String.valueOf(createProfileActivity.mGender));
        appSharedPreferance.addString(Constants.SP_USER_USER_LOCATION,String.valueOf(createProfileActivity.mLocation));
        appSharedPreferance.addString(Constants.SP_USER_USER_EMAIL,String.valueOf(createProfileActivity.mEmail));
        appSharedPreferance.addString(Constants.SP_USER_USER_IS_EMPLOYED,String.valueOf(createProfileActivity.mEmployed));
        appSharedPreferance.addString(Constants.SP_USER_USER_IS_MARRIED,String.valueOf(createProfileActivity.mMarital));

        // The mobile number is read from preferences, not from the activity's fields.
        String mobileNo = appSharedPreferance.getString(Constants.SP_USER_MOBILE);
        retrofitRestApiProvider = new RetrofitRestApiProvider(getActivity(), "https://registration.example");
        retrofitRestApiProvider.registration(registrationCallback,mobileNo,
                createProfileActivity.mFirstname,createProfileActivity.mLastName,createProfileActivity.mGender,createProfileActivity.mLocation,createProfileActivity.mEmail,
                createProfileActivity.mEmployed,createProfileActivity.mMarital);

    }

}
