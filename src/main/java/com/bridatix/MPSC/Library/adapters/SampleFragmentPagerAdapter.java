/*
 * Supplies a pager with six profile-setup pages in a fixed order: name, gender, location, email,
 * working status and marital status. getItem builds a new fragment for a position whenever the
 * pager asks for one. getPageTitle reads from a six-entry title array whose entries are all empty
 * strings, so the tabs carry no text.
 */
package com.bridatix.MPSC.Library.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bridatix.MPSC.Library.fragment.ProfileGetEmailFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetGenderFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetLocationFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetMarriedStatusFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetNameFragment;
import com.bridatix.MPSC.Library.fragment.ProfileGetWorkingStatusFragment;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count must match both the switch cases in getItem and the length of tabTitles. A
     * position of 6 or more gets null from getItem and an ArrayIndexOutOfBoundsException from
     * getPageTitle.
     */
    final int PAGE_COUNT = 6;
    private String tabTitles[] = new String[]{"", "", "", "", "", ""};
    private Context context;

    public SampleFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call returns a fresh instance from the fragment's newInstance factory; the pager
        // decides when to ask and keeps what it gets.
        switch (position) {
            case 0:
                return ProfileGetNameFragment.newInstance();

            case 1:
                return ProfileGetGenderFragment.newInstance();

            case 2:
                return ProfileGetLocationFragment.newInstance();

            case 3:
                return ProfileGetEmailFragment.newInstance();

            case 4:
                return ProfileGetWorkingStatusFragment.newInstance();

            case 5:
                return ProfileGetMarriedStatusFragment.newInstance();

            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];
    }
}
