/*
 * Keeps the user on this screen until both switches are on. The continue button is enabled only
 * while both are checked; pressing it stores acceptance in shared preferences and opens the
 * dashboard as a fresh task.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;

public class PermissionActivity extends BaseActivity implements BaseInterface {

    private Switch swStroage, swContact;
    private TextView tvActionBarTitle;
    private MaterialButton btGoToLibrary;

    private AppSharedPreferance appSharedPreferance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_screen);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        swStroage = findViewById(R.id.swStroage);
        swContact = findViewById(R.id.swContact);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        btGoToLibrary = findViewById(R.id.btGoToLibrary);

    }

    @Override
    public void initData() {
        MpscLibraryApplication.getInstance().trackActivity(PermissionActivity.class.getSimpleName());

        appSharedPreferance = new AppSharedPreferance(this);

        tvActionBarTitle.setText(getString(R.string.app_permissions_txt));
        tvActionBarTitle.setTextColor(ContextCompat.getColor(PermissionActivity.this, R.color.app_permission_title_txt_color));
        // The button starts disabled. Setting listeners does not report the switches' initial
        // state, so even switches that start checked leave it disabled until one is toggled.
        btGoToLibrary.setEnabled(false);
    }

    @Override
    public void initListeners() {
        swContact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Both listeners read the two switches directly instead of using isChecked, so
               // toggling either one recomputes the same rule.
               if(swContact.isChecked() && swStroage.isChecked()){
                   btGoToLibrary.setEnabled(true);
               } else {
                   btGoToLibrary.setEnabled(false);
               }
            }
        });

        swStroage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(swContact.isChecked() && swStroage.isChecked()){
                    btGoToLibrary.setEnabled(true);
                } else {
                    btGoToLibrary.setEnabled(false);
                }
            }
        });

        btGoToLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is recorded as 1 under SP_PERMISSION_ACCEPTED before leaving, so code
                // that reads this key can skip the screen later.
                appSharedPreferance.addInt(Constants.SP_PERMISSION_ACCEPTED, 1);
                Intent dashboardIntent = new Intent(PermissionActivity.this,DashboardActivity.class);
                // Clearing the task, and calling finish, keeps back from returning to this screen.
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(dashboardIntent);
                finish();
            }
        });
    }
}
