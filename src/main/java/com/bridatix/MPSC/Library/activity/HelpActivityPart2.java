/*
 * Second help page: onCreate inflates its layout, finds the title view, then sets the title and
 * passes the class name to trackActivity; it has no listeners.
 */
package com.bridatix.MPSC.Library.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;

public class HelpActivityPart2 extends BaseActivity implements BaseInterface {
    private TextView tvActionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity_part2);
        initUI();
        initData();
        initListeners();

    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
    }

    @Override
    public void initData() {
        MpscLibraryApplication.getInstance().trackActivity(HelpActivityPart2.class.getSimpleName());
        // Uses the same title string as HelpActivity, not a page-specific one.
        tvActionBarTitle.setText(getString(R.string.help_title_txt));
    }

    @Override
    public void initListeners() {
    }
}
