/*
 * Runs practice mode on book 1's question set. startPractice reaches the selection screen through
 * TimedTestTest, picks practice and starts it. Tapping an option colours it at once: a wrong pick
 * turns red and the right option turns green. The question map jumps between questions, and each
 * question keeps its colours when revisited. Finishing opens PractiseResultActivity, whose rows
 * show each answer, its colour, images and dropped questions. dragSizeBar is static and
 * package-visible, so it takes any activity that has the same reading sheet, including the result
 * screen.
 */
package com.bridatix.MPSC.Library;

import static com.bridatix.MPSC.Library.TimedTestTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatix.MPSC.Library.activity.PractiseActivity;
import com.bridatix.MPSC.Library.activity.PractiseResultActivity;
import com.bridatix.MPSC.Library.activity.TestAndPractiseSelectionActivity;
import com.bridatix.MPSC.Library.utils.Constants;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 12: practice with marked answers and the question map, to the practice result. */
public class PractiseTest extends AppTest {

    private static int background(Activity activity, int id) {
        // Compares backgrounds by the drawable resource they were created from, read through the
        // Robolectric shadow. A drawable object alone does not say which resource it came from.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps the question map's cell for the 0-based question index. */
    private static void openFromMap(PractiseActivity practise, int index) {
        // The holder is found by adapter position, so the cell must already be laid out. The main
        // looper is idled after the tap so the question change is applied before the caller
        // asserts.
        RecyclerView map = practise.findViewById(R.id.rvQuestionList);
        map.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.llCircularLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the reading sheet and drags its size bar by touch. Returns the sheet's state during the
     * drag and after the finger is lifted.
     */
    static int[] dragSizeBar(Activity activity) {
        // Opens the sheet from the action bar icon, then idles long enough for it to settle.
        click(activity, R.id.actionBarIcon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.standardBottomSheet));
        // The size bar is the first child of the view with id seekBar, not that view itself.
        SeekBar bar = (SeekBar) ((ViewGroup) activity.findViewById(R.id.seekBar)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] states = new int[2];
        for (int i = 0; i < actions.length; i++) {
            // Each event moves one fifth further along the bar, 100 ms after the last, at height
            // 5. The down is at 1/5 of the width, the two moves at 2/5 and 3/5, and the up at 4/5.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, actions[i], bar.getWidth() * (i + 1) / 5f, 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // i / 3 is 0 for the down and both moves and 1 for the up. So states[0] ends as the
            // state after the last move, and states[1] as the state after release.
            states[i / 3] = sheet.getState();
        }
        return states;
    }

    /** Opens book 1's question set and starts its practice. */
    private PractiseActivity startPractice() throws Exception {
        TestAndPractiseSelectionActivity selection = TimedTestTest.openQuestionSet(backend);
        click(selection, R.id.rlPractiseLayout);
        click(selection, R.id.btStart);
        return next(PractiseActivity.class);
    }

    @Test
    public void practiceMarksAnswersAndMapLeadsToResult() throws Exception {
        PractiseActivity practise = startPractice();
        // The red and green rounded borders are the marks for a wrong pick and a right option.
        int red = R.drawable.generic_boarder_red_with_extra_rounded;
        int green = R.drawable.generic_boarder_green_with_extra_rounded;

        click(practise, R.id.tvOpt1);                    // q1 wrong: the pick red, the right one green
        assertEquals(red, background(practise, R.id.tvOpt1));
        assertEquals(green, background(practise, R.id.tvOpt3));

        openFromMap(practise, 2);                        // q3, the table question
        assertEquals("जोड्या लावा:", text(practise.getWindow().getDecorView(), R.id.tvQuestionDesc));
        assertEquals(4, ((ViewGroup) practise.findViewById(R.id.layoutTable)).getChildCount());
        // Option 1 of a question not yet answered is still gray.
        assertEquals(R.drawable.generic_boarder_gray_with_extra_rounded, background(practise, R.id.tvOpt1));
        click(practise, R.id.tvOpt1);                    // right: green
        assertEquals(green, background(practise, R.id.tvOpt1));

        openFromMap(practise, 0);                        // back to q1: its marks are kept
        assertEquals(red, background(practise, R.id.tvOpt1));
        assertEquals(green, background(practise, R.id.tvOpt3));

        openFromMap(practise, 3);                        // q4 is dropped and the last
        click(practise, R.id.tvOpt2);
        // A dropped question shows this toast instead of colours. It is the last question, and
        // confirm() then leads to the result screen.
        assertEquals(practise.getString(R.string.this_question_is_droped), ShadowToast.getTextOfLatestToast());
        confirm();

        PractiseResultActivity result = next(PractiseResultActivity.class);
        ViewGroup rows = result.findViewById(R.id.dynamicResultContent);
        // One row per question, four in all. Row 0 shows the wrong pick in the wrong-answer colour
        // next to the correct answer, and row 1 was never answered.
        assertEquals(4, rows.getChildCount());
        int wrongColour = ContextCompat.getColor(result, R.color.test_result_component_wrong_ans_txt);
        int rightColour = ContextCompat.getColor(result, R.color.practice_component_correct_ans_txt);
        assertTrue(text(rows.getChildAt(0), R.id.tvYourAnswer).endsWith("15 ऑगस्ट 1947"));
        assertEquals(wrongColour, ((TextView) rows.getChildAt(0).findViewById(R.id.tvYourAnswer)).getCurrentTextColor());
        assertTrue(text(rows.getChildAt(0), R.id.tvCorrectAnswer).endsWith("26 जानेवारी 1950"));
        assertTrue(text(rows.getChildAt(1), R.id.tvYourAnswer).endsWith("Not Attempted"));
        // Row 2 is the table question answered correctly, so its answer uses the practice
        // right-answer colour. Row 3 shows the dropped message where the correct answer would be.
        assertEquals(rightColour, ((TextView) rows.getChildAt(2).findViewById(R.id.tvYourAnswer)).getCurrentTextColor());
        assertEquals(practise.getString(R.string.this_question_is_droped), text(rows.getChildAt(3), R.id.tvCorrectAnswer));
        // The second question carries an image, and its result row shows it.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.questionImage).getVisibility());
    }

    @Test
    public void sizeBarCanBeDraggedInPracticeAndResult() throws Exception {
        PractiseActivity practise = startPractice();
        int[] states = dragSizeBar(practise);            // the sheet stays open until the bar is let go
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, states[0]);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, states[1]);
        // Dragging toward the right end raised the stored font size above 18.
        assertTrue(prefs().getInt("SP_SETTINGS_FONT_SIZE") > 18);

        // This action finishes practice and opens the result screen, where the same sheet is
        // dragged again.
        click(practise, R.id.tvActionText);
        states = dragSizeBar(next(PractiseResultActivity.class));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, states[0]);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, states[1]);
    }

    @Test
    public void emptyCorrectOptionIsShownWithoutCrash() throws Exception {
        PractiseActivity practise = startPractice();
        click(practise, R.id.tvOpt1);
        openFromMap(practise, 3);
        click(practise, R.id.tvOpt2);
        confirm();                                       // the result gets this screen's own list
        next(PractiseResultActivity.class);
        Constants.mLoadQuestions.get(0).setQues_corrOpt("");   // q1 stored with an empty correct option

        openFromMap(practise, 0);                        // q1 shown again with its marks
        assertEquals(R.drawable.generic_boarder_red_with_extra_rounded, background(practise, R.id.tvOpt1));
        // A second result screen is built from practice's own intent, so it reads the altered
        // shared list. All four rows are still drawn, and q1's wrong pick keeps the wrong-answer
        // colour despite the empty correct option.
        PractiseResultActivity result = Robolectric.buildActivity(PractiseResultActivity.class, practise.getIntent()).setup().get();
        ViewGroup rows = result.findViewById(R.id.dynamicResultContent);
        assertEquals(4, rows.getChildCount());
        assertEquals(ContextCompat.getColor(result, R.color.test_result_component_wrong_ans_txt),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tvYourAnswer)).getCurrentTextColor());
    }
}
