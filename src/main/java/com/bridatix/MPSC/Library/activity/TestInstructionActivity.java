/*
 * Shows the test instructions under a toolbar titled from EXTRA_CONTENT_NAME. Pressing the
 * start-test button opens TestsActivity with all extras this screen was launched with, then closes
 * this screen.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.Constants;

public class TestInstructionActivity extends BaseActivity implements BaseInterface {

    private TextView tvActionBarTitle;
    private MaterialButton btStartTest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_instruction_activity);
        // initUI has to come before initListeners, because initListeners attaches a handler to
        // btStartTest, which initUI looks up.
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        btStartTest = findViewById(R.id.btStartTest);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
    }

    @Override
    public void initData() {
        setupToolBar(getIntent().getStringExtra(Constants.EXTRA_CONTENT_NAME));
        //analytics screen
        MpscLibraryApplication.getInstance().trackActivity(TestInstructionActivity.class.getSimpleName());
    }

    @Override
    public void initListeners() {
        btStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtras forwards every extra this screen received, so TestsActivity sees the
                // same content data. finish() keeps this instruction page off the back stack.
                Intent i = new Intent(TestInstructionActivity.this, TestsActivity.class);
                i.putExtras(getIntent());
                startActivity(i);
                finish();
            }
        });
    }
}
