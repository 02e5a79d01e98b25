/*
 * Help menu screen whose two buttons open the first and second help pages. onCreate runs initUI,
 * initData and initListeners in that order, because the later two use the title view and buttons
 * that initUI finds.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;

public class HelpActivity extends BaseActivity implements BaseInterface {
    private TextView tvActionBarTitle;
    private MaterialButton btHelp1,btHelp2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        initUI();
        initData();
        initListeners();

    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        btHelp1         = findViewById(R.id.btHelp1);
        btHelp2         = findViewById(R.id.btHelp2);

    }

    /**
     * Sets the title and passes this class's simple name to the application's trackActivity.
     */
    @Override
    public void initData() {
        tvActionBarTitle.setText(getString(R.string.help_title_txt));
        MpscLibraryApplication.getInstance().trackActivity(HelpActivity.class.getSimpleName());
    }

    /**
     * Each button starts its help page on top of this screen, so back returns here.
     */
    @Override
    public void initListeners() {

        btHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpActivity.this,HelpActivityPart1.class);
                HelpActivity.this.startActivity(intent);
            }
        });

        btHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpActivity.this,HelpActivityPart2.class);
                HelpActivity.this.startActivity(intent);
            }
        });




    }
}
