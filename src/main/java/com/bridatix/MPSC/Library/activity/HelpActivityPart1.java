/*
 * First help page: onCreate inflates its layout, finds the title view, then sets the title text
 * and passes the class name to trackActivity; it has no listeners.
 */
package com.bridatix.MPSC.Library.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;

public class HelpActivityPart1 extends BaseActivity implements BaseInterface {
    private TextView tvActionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity_part1);
        initUI();
        initData();
        initListeners();

    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
    }

    /**
     * Runs after initUI, since tvActionBarTitle is null until then.
     */
    @Override
    public void initData() {
        MpscLibraryApplication.getInstance().trackActivity(HelpActivityPart1.class.getSimpleName());
        tvActionBarTitle.setText(getString(R.string.help_txt_1_without_break));
    }

    @Override
    public void initListeners() {

    }
}
