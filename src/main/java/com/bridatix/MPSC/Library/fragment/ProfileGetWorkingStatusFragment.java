/*
 * Records the user's working status on one page of the profile pager. Next starts disabled and
 * becomes enabled when any of the three options reports a change. A click turns the selected
 * option into a code, stores it in CreateProfileActivity.mEmployed and moves the pager to page 5,
 * the marital-status page. No validation happens here; ProfileGetMarriedStatusFragment checks the
 * stored code later.
 */
package com.bridatix.MPSC.Library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.CreateProfileActivity;

public class ProfileGetWorkingStatusFragment extends Fragment {

    private Button next;
    private RadioButton fulltime;
    private RadioButton parttime;
    private RadioButton notworking;

    public static ProfileGetWorkingStatusFragment newInstance() {
        ProfileGetWorkingStatusFragment fragment = new ProfileGetWorkingStatusFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_get_working_status_fragment, container,false);
        // Declared final so the click listener can use it. It is found in the host activity's
        // layout, not in this fragment's view.
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        next = (Button) view.findViewById(R.id.btNext);
        fulltime = (RadioButton) view.findViewById(R.id.rbFullTime);
        parttime = (RadioButton) view.findViewById(R.id.rbPartTime);
        notworking = (RadioButton) view.findViewById(R.id.rbNotWorking);

        validateInputs();
        next.setEnabled(false);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stays 0 if no option is checked. The marital page's validation rejects 0 and
                // sends the user back to page 4. Full time maps to 1, part time to 2 and not
                // working to 3.
                int employed=0;

                if(fulltime.isChecked()){
                    employed=1;// Full time
                }else  if(parttime.isChecked()){
                    employed=2;// Part time
                }else  if(notworking.isChecked()){
                    employed=3; //not working
                }



                ((CreateProfileActivity)getActivity()).mEmployed = employed;

                viewPager.setCurrentItem(5);
            }
        });

        return view;
    }

    /**
     * Each listener enables Next whenever its button changes, whether it becomes checked or
     * unchecked. None of them disables Next, so once it is enabled it stays enabled.
     */
    private void validateInputs(){

        fulltime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                next.setEnabled(true);
            }
        });

        parttime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                next.setEnabled(true);
            }
        });

        notworking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                next.setEnabled(true);
            }
        });

    }

}
