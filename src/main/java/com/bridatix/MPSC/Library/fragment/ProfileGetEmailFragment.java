/*
 * One page of the profile-creation ViewPager, collecting an email address. A text watcher keeps
 * Next enabled only while the field holds a non-empty address that passes isValidEmail. Pressing
 * Next copies the text into the host CreateProfileActivity's mEmail and moves the pager to item 4.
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
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;

public class ProfileGetEmailFragment extends Fragment {

  private Button next;
  private TextInputEditText email;

  public static ProfileGetEmailFragment newInstance() {
    return new ProfileGetEmailFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.profile_get_email_fragment, container, false);
    // The pager belongs to the host activity, not to this fragment's layout, so the activity must
    // contain R.id.viewpager; the click listener below captures this local.
    ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
    next = rootView.findViewById(R.id.btNext);
    email = rootView.findViewById(R.id.edEmail);
    // Next starts disabled because the watcher only reacts to later edits and so would never
    // disable it for an untouched empty field.
    next.setEnabled(false);
    validateInput();
    next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cast requires the host to be CreateProfileActivity; any other host throws
        // ClassCastException.
        CreateProfileActivity createProfileActivity =
            (CreateProfileActivity) ProfileGetEmailFragment.this.getActivity();
        createProfileActivity.mEmail = email.getText().toString();
        viewPager.setCurrentItem(4);
      }
    });
    return rootView;
  }

  private void validateInput() {
    email.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For an empty field the length test fails first and isValidEmail is not called.
        // Otherwise, any text the check rejects disables Next again.
        if (email.getText().toString().length() > 0
            && EasyPadhaiUtils.isValidEmail(email.getText().toString())) {
          next.setEnabled(true);
        } else {
          next.setEnabled(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }
}
