/*
 * Draws a map of test questions for TestsActivity, one numbered cell per QuestionsDto, marking
 * each as visited, not visited or current. Clicking a cell calls back into the activity to jump to
 * that question. The last position, and any entry whose description equals
 * Constants.SUBMIT_BUTTON_NAME, carry submit controls that call the activity's submit methods. The
 * activity's holdCurrentQuestionNumber is read on every bind, so the adapter has to be refreshed
 * after it changes for the marker to move.
 */
package com.bridatix.MPSC.Library.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.TestsActivity;
import com.bridatix.MPSC.Library.dto.QuestionsDto;
import com.bridatix.MPSC.Library.utils.Constants;

import java.util.ArrayList;

public class TestMapQuestionListAdapter extends RecyclerView.Adapter<TestMapQuestionListAdapter.MyViewHolder> {
    private final Context mContext;
    private ArrayList<QuestionsDto> testList;
    private TestsActivity activity;

    public TestMapQuestionListAdapter(Context context, ArrayList<QuestionsDto> testListDto, Activity activity) {
        this.testList = testListDto;
        this.mContext = context;
        // The activity is cast to TestsActivity; passing any other activity throws
        // ClassCastException.
        this.activity = (TestsActivity) activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's layout parameters from XML
        // take effect.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.test_question_list_qmap_component, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final QuestionsDto questionsDto = testList.get(position);
        // Numbers are shown one-based: position 0 reads "1".
        holder.title.setText(String.valueOf(position + 1));
        holder.imageView.setImageResource(questionsDto.isAttempted() ? R.mipmap.visited : R.mipmap.no_visited);

        // The current-question marker overrides the visited or not-visited icon set just above.
        if (activity.holdCurrentQuestionNumber == position) {
            holder.imageView.setImageResource(R.mipmap.current);
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.md_black_1000));

        // Only the last position shows the submit button. Every other row hides it, because a
        // recycled holder may still show it.
        if (testList.size() - 1 == position) {
            holder.btSubmit.setVisibility(View.VISIBLE);

            // performSubmit(false) runs on every touch event the button receives, not just once
            // per tap. Returning false lets the click listener below still run.
            holder.btSubmit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    activity.performSubmit(false);
                    return false;
                }
            });
        } else
            holder.btSubmit.setVisibility(View.GONE);

        // Rows whose description equals the submit sentinel show the submit layout instead of a
        // numbered cell. getQues_desc must not return null here.
        boolean isSubmitButtonPosition = questionsDto.getQues_desc().equals(Constants.SUBMIT_BUTTON_NAME);
        holder.submitLayout.setVisibility(isSubmitButtonPosition ? View.VISIBLE : View.GONE);
        holder.circularLayout.setVisibility(isSubmitButtonPosition ? View.GONE : View.VISIBLE);

        holder.circularLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sentinel rows ignore cell clicks, so only real questions navigate.
                if (!isSubmitButtonPosition)
                    activity.goToQuestionNo(position);
            }
        });

        holder.btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the submitted state happens only on a sentinel row. On any other row this
                // click does nothing, and the touch listener above still fires.
                if (isSubmitButtonPosition) {
                    activity.saveSubmitedState();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return testList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView imageView;
        public LinearLayout submitLayout;
        public MaterialButton btSubmit;
        public FrameLayout circularLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_review);
            imageView = (ImageView) view.findViewById(R.id.iv_review);
            submitLayout = (LinearLayout) view.findViewById(R.id.llSubmit);
            btSubmit = (MaterialButton) view.findViewById(R.id.testSubmit);
            circularLayout = (FrameLayout) view.findViewById(R.id.llCircularLayout);
        }
    }
}
