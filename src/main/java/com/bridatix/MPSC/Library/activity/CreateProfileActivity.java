/*
 * Hosts the profile-creation screen: a ViewPager of pages from SampleFragmentPagerAdapter, linked
 * to a TabLayout and shown under a fixed action-bar title. onCreate runs initUI, initData and
 * initListeners in that order, and initListeners adds nothing.
 */
package com.bridatix.MPSC.Library.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.adapters.SampleFragmentPagerAdapter;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;

public class CreateProfileActivity extends BaseActivity implements BaseInterface {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Public profile answers that start as empty strings and zeros; this class never changes them
     * after that.
     */
    public String mFirstname = "", mLastName = "", mEmail = "";
    public int mGender = 0, mLocation = 0, mEmployed = 0, mMarital = 0,mTermsAndConditions = 0;

    private TextView tvActionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_profile_activity);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
    }

    @Override
    public void initData() {
        MpscLibraryApplication.getInstance().trackActivity(CreateProfileActivity.class.getSimpleName());
        viewPager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager(), this));
        // This is called after setAdapter, so the TabLayout builds its tabs from the adapter's
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        tvActionBarTitle.setText(getString(R.string.creating_profile_txt));
    }

    @Override
    public void initListeners() {

    }
}
