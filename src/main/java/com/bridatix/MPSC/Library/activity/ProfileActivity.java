/*
 * Displays the stored user profile read-only. Name and email fields are filled from shared
 * preferences, and the gender, location, employment and marital spinners are disabled and set from
 * stored numeric codes. The toolbar title comes from the launching intent's EXTRA_DATA. setupUI
 * must run before setupResources, because setupResources uses the views it binds.
 */
package com.bridatix.MPSC.Library.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputEditText;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;

public class ProfileActivity extends BaseActivity {
    private AppCompatSpinner spGender, spLocation, spEmploymentStatus, spMartialStatus;
    private TextInputEditText edFirstName, edLastName, edEmail;
    private AppSharedPreferance appSharedPreferance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        setupUI();
        setupResources();
        setupClickListeners();
    }

    private void setupClickListeners() {
    }

    private void setupResources() {
        // The toolbar title is taken from the intent extra; the caller decides what this screen is
        // labelled.
        setupToolBar(getIntent().getStringExtra(Constants.EXTRA_DATA));
        appSharedPreferance = new AppSharedPreferance(this);
        // The spinners are disabled, so they only show the stored choices and cannot be changed
        // here.
        spGender.setEnabled(false);
        spLocation.setEnabled(false);
        spEmploymentStatus.setEnabled(false);
        spMartialStatus.setEnabled(false);
        MpscLibraryApplication.getInstance().trackActivity(ProfileActivity.class.getSimpleName());
        edFirstName.setText(appSharedPreferance.getString(Constants.SP_USER_USER_FIRST_NAME));
        edLastName.setText(appSharedPreferance.getString((Constants.SP_USER_USER_LAST_NAME)));
        edEmail.setText(appSharedPreferance.getString(Constants.SP_USER_USER_EMAIL));
        // Stored codes are 1-based while spinner positions are 0-based, so a stored "2" selects
        // position 1. Integer.parseInt throws NumberFormatException on null or non-numeric text,
        // and nothing here catches it.
        spGender.setSelection(Integer.parseInt(appSharedPreferance.getString(Constants.SP_USER_USER_GENDER)) - 1);
        spLocation.setSelection(Integer.parseInt(appSharedPreferance.getString(Constants.SP_USER_USER_LOCATION)) - 1);
        spEmploymentStatus.setSelection(Integer.parseInt(appSharedPreferance.getString(Constants.SP_USER_USER_IS_EMPLOYED)) - 1);
        spMartialStatus.setSelection(Integer.parseInt(appSharedPreferance.getString(Constants.SP_USER_USER_IS_MARRIED)) - 1);
    }

    private void setupUI() {
        spGender = findViewById(R.id.spGender);
        spLocation = findViewById(R.id.spLocation);
        spEmploymentStatus = findViewById(R.id.spEmploymentStatus);
        spMartialStatus = findViewById(R.id.spMartialStatus);
        edFirstName = findViewById(R.id.edFirstName);
        edLastName = findViewById(R.id.edLastName);
        edEmail = findViewById(R.id.edEmail);
    }
}
