/*
 * Shows the premium subscription screen with an action bar title, a visible refresh icon and a
 * help button that opens HelpActivity. onCreate calls initUI, initData and initListeners in that
 * order, because the later two use views bound by initUI.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;

public class PremiumSubscriptionActivityNewUI extends BaseActivity implements BaseInterface {

    private ImageView mIvRefreshLogo;
    private TextView tvActionBarTitle;
    private MaterialButton btHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_subscription_activity);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        mIvRefreshLogo = findViewById(R.id.actionBarIcon);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        btHelp = findViewById(R.id.btHelp);

    }

    @Override
    public void initData() {
        // Records this screen with the application's activity tracking before the action bar is
        // set up.
        MpscLibraryApplication.getInstance().trackActivity(PremiumSubscriptionActivityNewUI.class.getSimpleName());
        mIvRefreshLogo.setVisibility(View.VISIBLE);
        tvActionBarTitle.setText(getString(R.string.premium_subscription_txt));
    }

    @Override
    public void initListeners() {
        mIvRefreshLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new HelpActivity on top of this screen without finishing it,
                // so Back returns here.
                Intent intent = new Intent(PremiumSubscriptionActivityNewUI.this, HelpActivity.class);
                startActivity(intent);
            }
        });
    }
}
