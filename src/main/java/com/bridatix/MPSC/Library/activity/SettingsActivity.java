/*
 * Settings menu screen whose three entries each open their own screen: reading settings, terms and
 * conditions, and sign-out. The toolbar title is set through the inherited setupToolBar. Nothing
 * on this screen stores any data.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;

public class SettingsActivity extends BaseActivity implements BaseInterface {
    private TextView tvActionBarTitle;
    private TextView tvReadingSettings, tvSignout, tvTermsAndConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvReadingSettings = findViewById(R.id.tvReadingSettings);
        tvTermsAndConditions = findViewById(R.id.tvTermsAndConditions);
        tvSignout = findViewById(R.id.tvSignout);
    }

    @Override
    public void initData() {
        setupToolBar(getString(R.string.settings_txt));
        MpscLibraryApplication.getInstance().trackActivity(SettingsActivity.class.getSimpleName());
    }

    @Override
    public void initListeners() {
        tvReadingSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain intents without extras: each target screen reads its own state from
                // preferences or assets.
                Intent intent = new Intent(SettingsActivity.this, ReadSettingsActivity.class);
                startActivity(intent);
            }
        });

        tvTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, TermsAndConditionsActivity.class);
                startActivity(intent);
            }
        });

        tvSignout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-out goes through a confirmation screen; nothing is cleared from here.
                Intent intent = new Intent(SettingsActivity.this, SignoutActivity.class);
                startActivity(intent);
            }
        });
    }
}
