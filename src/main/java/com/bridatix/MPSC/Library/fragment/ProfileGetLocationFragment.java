/*
 * One page of the profile-creation ViewPager, collecting a location from a spinner. The selection
 * listener keeps userLocation current. Next is never disabled and copies that value to the host
 * CreateProfileActivity's mLocation.
 */
package com.bridatix.MPSC.Library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.CreateProfileActivity;

/**
 * Profile step for location. It stores the chosen location as a 1-based code and then moves to page 3.
 */
public class ProfileGetLocationFragment extends Fragment {

  /**
   * The 1-based location code: the spinner's position plus one.
   */
  int userLocation = 1;

  public static ProfileGetLocationFragment newInstance() {

    return new ProfileGetLocationFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.profile_get_location_fragment, container, false);
    ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
    Button next = rootView.findViewById(R.id.btNext);
    AppCompatSpinner spLocation = rootView.findViewById(R.id.spLocation);
    // A spinner reports its initial selection through this listener once laid out, so the stored
    // code tracks the shown entry even if the user never touches it. For example, choosing the
    // third entry gives position 2 and stores 3.
    spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is an index into the spinner's adapter; the stored code is 1-based.
        userLocation = position + 1;
      }

      // When nothing is selected, the last code, or the initial 1, stays in place.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cast requires the host to be CreateProfileActivity; any other host throws
        // ClassCastException.
        CreateProfileActivity createProfileActivity =
            (CreateProfileActivity) ProfileGetLocationFragment.this.getActivity();
        createProfileActivity.mLocation = userLocation;
        viewPager.setCurrentItem(3);
      }
    });


    return rootView;
  }
}
