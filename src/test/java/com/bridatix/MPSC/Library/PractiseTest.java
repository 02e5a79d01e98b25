package com.bridatix.MPSC.Library;

import static com.bridatix.MPSC.Library.TimedTestTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatix.MPSC.Library.activity.PractiseActivity;
import com.bridatix.MPSC.Library.activity.PractiseResultActivity;
import com.bridatix.MPSC.Library.activity.TestAndPractiseSelectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 12: practice with marked answers and the question map, to the practice result. */
public class PractiseTest extends AppTest {

    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps the question map's cell for the 0-based question index. */
    private static void openFromMap(PractiseActivity practise, int index) {
        RecyclerView map = practise.findViewById(R.id.rvQuestionList);
        map.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.llCircularLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void practiceMarksAnswersAndMapLeadsToResult() throws Exception {
        TestAndPractiseSelectionActivity selection = TimedTestTest.openQuestionSet(backend);
        click(selection, R.id.rlPractiseLayout);
        click(selection, R.id.btStart);
        PractiseActivity practise = next(PractiseActivity.class);
        int red = R.drawable.generic_boarder_red_with_extra_rounded;
        int green = R.drawable.generic_boarder_green_with_extra_rounded;

        click(practise, R.id.tvOpt1);                    // q1 wrong: the pick red, the right one green
        assertEquals(red, background(practise, R.id.tvOpt1));
        assertEquals(green, background(practise, R.id.tvOpt3));

        openFromMap(practise, 2);                        // q3, the table question
        assertEquals("जोड्या लावा:", text(practise.getWindow().getDecorView(), R.id.tvQuestionDesc));
        assertEquals(4, ((ViewGroup) practise.findViewById(R.id.layoutTable)).getChildCount());
        assertEquals(R.drawable.generic_boarder_gray_with_extra_rounded, background(practise, R.id.tvOpt1));
        click(practise, R.id.tvOpt1);                    // right: green
        assertEquals(green, background(practise, R.id.tvOpt1));

        openFromMap(practise, 0);                        // back to q1: its marks are kept
        assertEquals(red, background(practise, R.id.tvOpt1));
        assertEquals(green, background(practise, R.id.tvOpt3));

        openFromMap(practise, 3);                        // q4 is dropped and the last
        click(practise, R.id.tvOpt2);
        assertEquals(practise.getString(R.string.this_question_is_droped), ShadowToast.getTextOfLatestToast());
        confirm();

        PractiseResultActivity result = next(PractiseResultActivity.class);
        ViewGroup rows = result.findViewById(R.id.dynamicResultContent);
        assertEquals(4, rows.getChildCount());
        int wrongColour = ContextCompat.getColor(result, R.color.test_result_component_wrong_ans_txt);
        int rightColour = ContextCompat.getColor(result, R.color.practice_component_correct_ans_txt);
        assertTrue(text(rows.getChildAt(0), R.id.tvYourAnswer).endsWith("15 ऑगस्ट 1947"));
        assertEquals(wrongColour, ((TextView) rows.getChildAt(0).findViewById(R.id.tvYourAnswer)).getCurrentTextColor());
        assertTrue(text(rows.getChildAt(0), R.id.tvCorrectAnswer).endsWith("26 जानेवारी 1950"));
        assertTrue(text(rows.getChildAt(1), R.id.tvYourAnswer).endsWith("Not Attempted"));
        assertEquals(rightColour, ((TextView) rows.getChildAt(2).findViewById(R.id.tvYourAnswer)).getCurrentTextColor());
        assertEquals(practise.getString(R.string.this_question_is_droped), text(rows.getChildAt(3), R.id.tvCorrectAnswer));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.questionImage).getVisibility());
    }
}
