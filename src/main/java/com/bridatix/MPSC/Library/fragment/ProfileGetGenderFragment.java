/*
 * One page of the profile-creation ViewPager, collecting gender through three radio buttons. Any
 * check change on a button enables Next. Pressing Next turns the checked button into a code,
 * stores it in the host CreateProfileActivity's mGender and moves the pager to item 2.
 */
package com.bridatix.MPSC.Library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.CreateProfileActivity;

public class ProfileGetGenderFragment extends Fragment {

  private Button next;
  private RadioButton female, male, others;

  public static ProfileGetGenderFragment newInstance() {
    return new ProfileGetGenderFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.profile_get_gender_fragment, container, false);
    ViewPager viewPager = getActivity().findViewById(R.id.viewpager);

    next = rootView.findViewById(R.id.btNext);
    female = rootView.findViewById(R.id.rbFemale);
    male = rootView.findViewById(R.id.rbMale);
    others = rootView.findViewById(R.id.rbOther);

    // Attaching the listeners before disabling Next is safe: they fire only on later check
    // changes, so Next stays off until the user picks an option.
    validateInput();
    next.setEnabled(false);
    next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The code stays 0 when no button is checked, since a change that unchecks a button also
        // enables Next. Buttons are tested in the order female, male, others, so female wins if
        // several are checked; with only male checked, the code is 2.
        int gender = 0;
        if (female.isChecked()) {
          gender = 1;
        } else if (male.isChecked()) {
          gender = 2;
        } else if (others.isChecked()) {
          gender = 3;
        }
        // The cast requires the host to be CreateProfileActivity; any other host throws
        // ClassCastException.
        CreateProfileActivity createProfileActivity =
            (CreateProfileActivity) ProfileGetGenderFragment.this.getActivity();
        createProfileActivity.mGender = gender;
        viewPager.setCurrentItem(2);
      }
    });

    return rootView;
  }

  private void validateInput() {
    female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        next.setEnabled(true);
      }
    });
    male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        next.setEnabled(true);
      }
    });
    others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        next.setEnabled(true);
      }
    });
  }
}
