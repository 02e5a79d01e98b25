/*
 * Takes book 1's question set from the selection screen through the instructions into a timed
 * test, then checks the result screen's score, time and answer rows. startTest follows the screens
 * into the test and returns its controller, and confirm and submitOnLastQuestion press through the
 * two submit dialogs. Further tests let the six-minute limit run out with the test open, already
 * submitted or left, and check scoring of dropped questions and of empty correct options.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bridatix.MPSC.Library.activity.TestAndPractiseSelectionActivity;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.activity.TestInstructionActivity;
import com.bridatix.MPSC.Library.activity.TestResultActivity;
import com.bridatix.MPSC.Library.activity.TestsActivity;
import com.bridatix.MPSC.Library.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.backend.BackendServer;

/** Job 11: a timed test from the selection screen to its score and time; the dropped-question rule. */
public class TimedTestTest extends AppTest {

    /** Book 1's question set (content 4): q1 correct 3, q2 (image) 1, q3 (table) 1, q4 dropped. */
    static final String SET_ID = "4";
    /**
     * Passed as EXTRA_CONTENT_NAME alongside SET_ID. It is package-visible so other tests can open
     * the same set.
     */
    static final String SET_NAME = "सराव प्रश्नसंच";

    /** The selection screen started as the book index starts it for a question set. */
    static TestAndPractiseSelectionActivity openQuestionSet(BackendServer backend) throws Exception {
        // Fetched first, because the selection screen is started with EXTRA_DB_NAME naming this
        // database.
        fetchBook(backend, "book_1.db");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestAndPractiseSelectionActivity.class)
                .putExtra("EXTRA_CONTENT_ID", SET_ID)
                .putExtra("EXTRA_CONTENT_NAME", SET_NAME)
                .putExtra("EXTRA_DB_NAME", "book_1.db");
        return Robolectric.buildActivity(TestAndPractiseSelectionActivity.class, intent).setup().get();
    }

    /** Presses OK on the dialog on top. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so the next dialog or screen exists
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Goes to the last question, picks its first option and submits through both dialogs. */
    private static void submitOnLastQuestion(TestsActivity test) {
        // Three Next presses move from q1 to q4, the last question.
        for (int i = 0; i < 3; i++) {
            click(test, R.id.btNext);
        }
        click(test, R.id.tvOpt1);
        confirm();
        confirm();
        next(TestResultActivity.class);
    }

    private ActivityController<TestsActivity> startTest() throws Exception {
        TestAndPractiseSelectionActivity selection = openQuestionSet(backend);
        click(selection, R.id.rlTestLayout);
        click(selection, R.id.btStart);
        click(next(TestInstructionActivity.class), R.id.btStartTest);
        // Returns the controller rather than the screen, so a test can drive the screen's later
        // lifecycle itself.
        return nextController(TestsActivity.class);
    }

    @Test
    public void answeredTestIsSubmittedWithConfirmAndShowsScoreAndTime() throws Exception {
        TestsActivity test = startTest().get();
        // Both values are allowed because a second may already have passed when the chronometer is
        // read.
        assertTrue(text(test.getWindow().getDecorView(), R.id.chronometer).matches("06:00|05:59")); // 4 x 1.5 min
        click(test, R.id.tvOpt3);                        // q1 right
        click(test, R.id.btNext);
        assertEquals(View.VISIBLE, test.findViewById(R.id.questionImage).getVisibility());
        click(test, R.id.tvOpt2);                        // q2 wrong
        click(test, R.id.btNext);
        assertEquals(4, ((android.view.ViewGroup) test.findViewById(R.id.layoutTable)).getChildCount());
        click(test, R.id.btNext);                        // q3 left open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String left = text(test.getWindow().getDecorView(), R.id.chronometer);
        // From 06:00, thirty seconds of looper time leaves the display somewhere from 05:20 to
        // 05:39.
        assertTrue(left, left.matches("05:[23]\\d"));
        click(test, R.id.tvOpt1);                        // q4 (dropped), the last: asks to submit
        confirm();
        confirm();                                       // the second confirm submits

        TestResultActivity result = next(TestResultActivity.class);
        assertTrue(test.isFinishing());
        // Scores 2 of 4: q1 right, q2 wrong, q3 unanswered, and q4, dropped, counted as right
        // whatever was picked.
        assertEquals("2/4", text(result.getWindow().getDecorView(), R.id.tvScoreValue));
        // The result shows the time still left when the test was submitted.
        assertEquals(left, text(result.getWindow().getDecorView(), R.id.tvTimeValue));
        // The analytics row reaches the backend after the result screen opens, so the test waits
        // for it. The first row's result JSON carries q1's answer "3".
        waitFor(() -> !backend.analyticsRows().isEmpty());
        assertEquals("test", backend.analyticsRows().get(0).get("contentType"));
        assertTrue(backend.analyticsRows().get(0).get("contentResultJson").contains("\"userAnswer\":\"3\""));
    }

    @Test
    public void submittedTestIsNotSubmittedAgainWhenItsTimeRunsOut() throws Exception {
        ActivityController<TestsActivity> controller = startTest();
        TestsActivity test = controller.get();
        submitOnLastQuestion(test);
        controller.pause().stop().destroy();             // Android ends the finished test screen
        DatabaseHelper queue = new DatabaseHelper(test);
        // Waits until one row reached the backend and the local analytics queue is empty, so a
        // second submission would show up as a new queued row.
        waitFor(() -> backend.analyticsRows().size() == 1 && queue.getAnalyticsData().isEmpty());

        // Seven minutes passes the six-minute limit, yet no screen starts and the queue stays
        // empty, so time-up does not submit again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(queue.getAnalyticsData().isEmpty());
    }

    @Test
    public void timeUpSubmitsAndDroppedQuestionCountsAsRight() throws Exception {
        startTest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));

        TestResultActivity result = next(TestResultActivity.class);   // no dialog when time is up
        View root = result.getWindow().getDecorView();
        // With nothing answered, q4's point is the only one, giving 1 of 4.
        assertEquals("1/4", text(root, R.id.tvScoreValue));            // only the dropped one
        // Once the limit has run out, the time shown is under ten seconds.
        assertTrue(text(root, R.id.tvTimeValue).matches("00:0\\d"));
        android.view.ViewGroup rows = result.findViewById(R.id.dynamicResultContent);
        assertEquals(4, rows.getChildCount());
        String dropped = result.getString(R.string.this_question_is_droped);
        // Row 3 is q4: both of its answer fields show the dropped-question text.
        assertEquals(dropped, text(rows.getChildAt(3), R.id.tvYourAnswer));
        assertEquals(dropped, text(rows.getChildAt(3), R.id.tvCorrectAnswer));
        assertTrue(text(rows.getChildAt(0), R.id.tvYourAnswer).endsWith("Not Attempted"));
        assertTrue(text(rows.getChildAt(0), R.id.tvCorrectAnswer).endsWith("26 जानेवारी 1950"));
    }

    @Test
    public void timeRunningOutAfterASubmitOrALeaveStartsNothing() throws Exception {
        TestsActivity submitted = startTest().get();
        submitOnLastQuestion(submitted);
        click(startTest().get(), R.id.ivBack);           // a second test left with the back icon

        // Neither finished screen has been destroyed yet when the time runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resultShowsAnEmptyCorrectOptionAsNotRight() throws Exception {
        startTest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // Changed after time-up but before the result screen is built. An unanswered q1 and an
        // empty correct option must not count as a match, so the score stays at 1 of 4.
        Constants.mLoadQuestions.get(0).setQues_corrOpt("");   // q1 stored with an empty correct option
        TestResultActivity result = next(TestResultActivity.class);
        assertEquals("1/4", text(result.getWindow().getDecorView(), R.id.tvScoreValue));
    }
}
