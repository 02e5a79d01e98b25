/*
 * Draws the question map for PractiseActivity, with one numbered cell per QuestionsDto that marks
 * the question as current, attempted or unvisited. A special entry is shown as a submit area
 * instead of a number. Tapping a numbered cell asks the activity to jump to that question.
 */
package com.bridatix.MPSC.Library.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.PractiseActivity;
import com.bridatix.MPSC.Library.dto.QuestionsDto;
import com.bridatix.MPSC.Library.utils.Constants;

import java.util.ArrayList;

public class PractiseMapQuestionListAdapter extends RecyclerView.Adapter<PractiseMapQuestionListAdapter.MyViewHolder> {

    private ArrayList<QuestionsDto> testList;
    private final Context mContext;

    /**
     * The same activity cast to PractiseActivity, so the constructor fails for any other activity.
     * Its holdCurrentQuestionNumber is read on each bind, so rows show a new current question only
     * after they are rebound.
     */
    private PractiseActivity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView imageView;

        public LinearLayout submitLayout;
        public Button btSubmit;

        public FrameLayout circularLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_review);
            imageView = (ImageView) view.findViewById(R.id.iv_review);

            submitLayout = view.findViewById(R.id.llSubmit);
            btSubmit = view.findViewById(R.id.btSubmit);

            circularLayout = (FrameLayout) view.findViewById(R.id.llCircularLayout);
        }
    }

    public PractiseMapQuestionListAdapter(Context mContext, ArrayList<QuestionsDto> viewResultList, Activity activity) {
        this.testList = viewResultList;
        this.mContext = mContext;
        this.activity = (PractiseActivity)activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_question_list_qmap_component, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final QuestionsDto viewResult = testList.get(position);
        // Labels are 1-based, so position 0 shows "1".
        holder.title.setText(String.valueOf(position+1));

        holder.imageView.setImageResource(viewResult.isAttempted() ? R.mipmap.visited
                : R.mipmap.no_visited);

        // The current question gets the current icon and the primary text colour. Other rows reset
        // both, since a recycled holder may still carry the highlight.
        if(activity.holdCurrentQuestionNumber==position) {
            holder.imageView.setImageResource(R.mipmap.current);
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }else {
            holder.imageView.setImageResource(viewResult.isAttempted() ? R.mipmap.visited : R.mipmap.no_visited);
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.md_black_1000));
        }

        // An entry whose description equals SUBMIT_BUTTON_NAME is a placeholder for the submit
        // area, and its numbered circle is hidden. The description must be non-null.
        final boolean isSubmitButtonPosition = viewResult.getQues_desc().equals(Constants.SUBMIT_BUTTON_NAME);
        holder.submitLayout.setVisibility(isSubmitButtonPosition ? View.VISIBLE : View.GONE);
        holder.circularLayout.setVisibility(isSubmitButtonPosition ? View.GONE : View.VISIBLE);

        holder.circularLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This check also keeps the placeholder's index from ever being passed to
                // goToQuestionNo.
                if(!isSubmitButtonPosition) {
                    activity.goToQuestionNo(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the submit placeholder.
        return testList.size();
    }
}
