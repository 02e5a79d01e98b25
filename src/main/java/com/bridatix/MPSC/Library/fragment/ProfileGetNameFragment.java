/*
 * Takes the first and last name in a pager hosted by CreateProfileActivity. One shared watcher
 * keeps Next enabled only while both trimmed fields are non-empty. A click writes the trimmed
 * names into the activity's public fields before it turns the page, so those fields are set by the
 * time page 1 shows.
 */
package com.bridatix.MPSC.Library.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputEditText;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.CreateProfileActivity;

/**
 * First profile step. It collects the first and last name and then moves the pager to page 1.
 */
public class ProfileGetNameFragment extends Fragment {

  private Button next;
  private TextInputEditText firstName, lastName;

  public static ProfileGetNameFragment newInstance() {
    return new ProfileGetNameFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.profile_get_name_fragment, container, false);
    // The pager is found in the host activity's layout, not in this fragment's view, so the host
    // must already contain the viewpager id when this view is created.
    ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
    next = rootView.findViewById(R.id.btNext);
    firstName = rootView.findViewById(R.id.edFirstName);
    lastName = rootView.findViewById(R.id.edLastName);
    // Next stays disabled until both names hold more than blanks.
    next.setEnabled(false);
    validateInput();
    next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cast assumes the host is CreateProfileActivity; any other host throws
        // ClassCastException on the click.
        CreateProfileActivity createProfileActivity =
            (CreateProfileActivity) ProfileGetNameFragment.this.getActivity();
        // Surrounding blanks are stripped here, so " Ann " is stored as "Ann".
        createProfileActivity.mFirstname = firstName.getText().toString().trim();
        createProfileActivity.mLastName = lastName.getText().toString().trim();
        viewPager.setCurrentItem(1);
      }
    });
    return rootView;
  }

  private void validateInput() {
    // One watcher on both fields, so editing either one re-checks the pair.
    TextWatcher watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming first makes a field of only spaces count as empty: "   " trims to length 0, so
        // Next stays disabled.
        next.setEnabled(firstName.getText().toString().trim().length() > 0
            && lastName.getText().toString().trim().length() > 0);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    firstName.addTextChangedListener(watcher);
    lastName.addTextChangedListener(watcher);
  }
}
