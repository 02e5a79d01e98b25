/*
 * Runs a timed multiple-choice test over questions loaded from a downloaded book database for one
 * content id, showing one question at a time with a horizontal question map above it. onCreate
 * finds the views, then initData loads the questions, starts a countdown sized to the question
 * count, shows question 0 and applies the saved font settings, and only then are the click
 * listeners attached. The option and navigation listeners share holdCurrentQuestionNumber and the
 * loaded question list: picking an option records the answer on the question object and marks it
 * attempted. Submitting, by confirmation on the last question or by the timer running out, stores
 * an analytics record and hands the answered list to TestResultActivity through a static field in
 * Constants.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.adapters.TestMapQuestionListAdapter;
import com.bridatix.MPSC.Library.db.DatabaseHelperForDownloadedDb;
import com.bridatix.MPSC.Library.dto.EPAnalytics;
import com.bridatix.MPSC.Library.dto.EpAnalyticsResultJson;
import com.bridatix.MPSC.Library.dto.ImageDto;
import com.bridatix.MPSC.Library.dto.QuestionsDto;
import com.bridatix.MPSC.Library.dto.TabularDto;
import com.bridatix.MPSC.Library.epanalytics.EpAnalyticsUtils;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;
import com.bridatix.MPSC.Library.utils.StopWatch;

import java.util.ArrayList;

/**
 * Besides navigation buttons, it answers the BaseInterface callbacks and is passed as the listener
 * when the question-map adapter is built.
 */
public class TestsActivity extends BaseActivity implements BaseInterface {

    /**
     * Zero-based index into mLoadQuestions of the question on screen; the navigation handlers,
     * displayViews and the option handlers all read it.
     */
    public int holdCurrentQuestionNumber = 0;
    TextView mTvquestion, mTvOpt1, mTvOpt2, mTvOpt3, mTvOpt4;
    TextView tvActionBarTitle;
    TextView tvExamField;
    private TestMapQuestionListAdapter testMapQuestionListAdapter;

    private TextView chronometer;
    private AlertDialog lastQuestionDialog;
    /**
     * Questions for this test, in database order; each one also holds the user's answer and
     * attempted flag, so this list is the test state that is finally handed to the result screen.
     */
    private ArrayList<QuestionsDto> mLoadQuestions;

    private String bookName, contentId, contentName, bookDbName, holdCurrentClickedOption;
    /**
     * Table of the last question that had a tabular id; applySettings re-renders it after the font
     * is chosen.
     */
    private TabularDto tabularDto;
    private MaterialButton btNext, btPrevious;
    private ImageView questionImage, ivBack;
    private RecyclerView recyclerView;

    /**
     * Set only by goToQuestionNo: the index before and after a jump.
     */
    private int mNextIdState, mPreviousIdState;
    private AppSharedPreferance appSharedPreferance;
    private LinearLayout actionBarTimer;
    private RelativeLayout rlContentContainer;
    private FrameLayout fontBottomSheetLayout;

    private String DEFAULT_FONT = "default", MUKTA_FONT = "Mukta-Regular.ttf", BALBHARAHTI_FONT = "BalBharatiDev03.TTF";
    private int mBackgroundColor, mFrontendColor, mFontTypeId = 1, maxFont = 30, minFont = 15;
    /**
     * Starts as the BalBharati asset font; applySettings replaces it when the saved font id is 1,
     * 2 or 3.
     */
    private String mApplyFont = BALBHARAHTI_FONT;
    private TableLayout layoutTable;
    private ScrollView scrollView;


    private StopWatch stopWatch;
    /**
     * Timestamp taken when the screen opens; it becomes the analytics record's timestamp, not the
     * submit time.
     */
    private String analyticsTime;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the window unavailable to screenshots and screen recording and blanks
        // it in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.tests_activity_container);
        // The views must be found first, because initData fills them and sets up the adapter.
        initUI();
        initData();
        initSettings();
        initListeners();
    }

    @Override
    public void initUI() {
        recyclerView = (RecyclerView) findViewById(R.id.rvQuestionList);
        actionBarTimer = (LinearLayout) findViewById(R.id.actionBarTimer);
        rlContentContainer = (RelativeLayout) findViewById(R.id.rlContentContainer);
        fontBottomSheetLayout = (FrameLayout) findViewById(R.id.standardBottomSheet);
        chronometer = (TextView) findViewById(R.id.chronometer);
        btNext = (MaterialButton) findViewById(R.id.btNext);
        btPrevious = (MaterialButton) findViewById(R.id.btPrevious);
        mTvquestion = (TextView) findViewById(R.id.tvQuestionDesc);
        tvExamField = (TextView) findViewById(R.id.tvExamField);
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        mTvOpt1 = (TextView) findViewById(R.id.tvOpt1);
        mTvOpt2 = (TextView) findViewById(R.id.tvOpt2);
        mTvOpt3 = (TextView) findViewById(R.id.tvOpt3);
        mTvOpt4 = (TextView) findViewById(R.id.tvOpt4);
        questionImage = (ImageView) findViewById(R.id.questionImage);
        layoutTable = (TableLayout) findViewById(R.id.layoutTable);
        scrollView = (ScrollView) findViewById(R.id.contentScrollview);
        ivBack = (ImageView) findViewById(R.id.ivBack);
    }

    @Override
    public void initData() {
        MpscLibraryApplication.getInstance().trackActivity(TestsActivity.class.getSimpleName());
        analyticsTime = EpAnalyticsUtils.getCurrentTimeStamp();
        // The stopwatch runs from screen open until saveAnalytics stops it, and its elapsed
        // seconds become the recorded content time.
        stopWatch = new StopWatch();
        stopWatch.start();
        appSharedPreferance = new AppSharedPreferance(this);
        mBackgroundColor = ContextCompat.getColor(this, R.color.read_setting_color_2);
        mFrontendColor = ContextCompat.getColor(this, R.color.read_setting_foreground_color_dark);
        // bookName and bookDbName both come from the same extra; bookDbName names the downloaded
        // database that questions, images and tables are read from.
        bookName = getIntent().getStringExtra(Constants.EXTRA_DB_NAME);
        contentId = getIntent().getStringExtra(Constants.EXTRA_CONTENT_ID);
        contentName = getIntent().getStringExtra(Constants.EXTRA_CONTENT_NAME);
        bookDbName = getIntent().getStringExtra(Constants.EXTRA_DB_NAME);

        // Everything below indexes this list, so a test with no questions fails when question 0 is
        // shown.
        mLoadQuestions = fetchTestData();
        testMapQuestionListAdapter = new TestMapQuestionListAdapter(this, mLoadQuestions, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(testMapQuestionListAdapter);

        // Titles over 30 characters are cut: a 36-character name becomes its first 30 characters
        // followed by " ...", 34 characters in all.
        String titleStr = contentName;
        int max = 30;
        if (titleStr.length() > max)
            titleStr = contentName.substring(0, max) + " ...";
        tvActionBarTitle.setText(titleStr);

        // one and a half minutes per question, in seconds
        timerInt = Math.round((mLoadQuestions.size() * 60) * (float) 1.5);
        startTimer();

        actionBarTimer.setVisibility(View.VISIBLE);

        // The first question is shown before applySettings, so its table cells are built with the
        // initial font; applySettings then rebuilds that table with the chosen one.
        displayViews(0);
        applySettings();
    }


    private void startTimer() {
        // The total is timerInt seconds in milliseconds, ticking each second; each tick shows
        // whole minutes and leftover seconds, so 125000 ms left shows as "02:05", and the same
        // text is kept in timerString for the result screen.
        countDownTimer = new CountDownTimer(timerInt * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                String countTime = String.format("%02d", millisUntilFinished / 60000) + ":" +
                        String.format("%02d", (int) (millisUntilFinished % 60000 / 1000));
                chronometer.setText(countTime);
                timerString = countTime;
            }

            // Time running out submits at once, skipping both confirmation dialogs, unless the
            // test was already left or submitted and the screen is finishing.
            public void onFinish() {
                if (!isFinishing())
                    performSubmit(true);
            }
        }.start();

    }

    /**
     * Test length in seconds, set in initData before startTimer reads it.
     */
    int timerInt = 0;
    /**
     * Last remaining time shown on the clock; "0" until the first tick.
     */
    String timerString = "0";

    // The clock stops with the screen, so a test left or submitted earlier is not submitted again.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Opens the downloaded database named by bookDbName and reads every question stored under
     * contentId.
     */
    private ArrayList<QuestionsDto> fetchTestData() {
        return new DatabaseHelperForDownloadedDb(this, bookDbName).getQuestionsWithContentId(contentId);
    }


    public void initListeners() {
        // Back leaves the test without saving analytics or opening the result screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built once and reused by performSubmit; it cannot be cancelled by back or outside touch
        // and has only the OK button, so once shown it always leads to the result screen.
        lastQuestionDialog = new AlertDialog.Builder(TestsActivity.this)
                .setTitle(getString(R.string.do_you_want_to_submit))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startResultActivity();
                        dialog.dismiss();
                    }

                }).create();

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A next question exists only while the index is at most size - 2: with 5
                // questions, index 3 moves to 4 and index 4 stays put.
                if (holdCurrentQuestionNumber <= mLoadQuestions.size() - 2) {
                    holdCurrentQuestionNumber = holdCurrentQuestionNumber + 1;
                    displayViews(holdCurrentQuestionNumber);
                }
            }
        });

        btPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0; there is no wrap-around.
                if (holdCurrentQuestionNumber >= 1) {
                    holdCurrentQuestionNumber = holdCurrentQuestionNumber - 1;
                    displayViews(holdCurrentQuestionNumber);
                }
            }
        });


        mTvOpt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option handler follows the same order: reset all four highlights, mark the
                // question attempted so the map redraws, store the option number 1 to 4 as the
                // answer, then highlight the chosen option.
                clearAllOptions();
                markIsAttempted(holdCurrentQuestionNumber);
                mLoadQuestions.get(holdCurrentQuestionNumber).setUserAns(1);
                holdCurrentClickedOption = "1";
                set1stOption();
                // Answering the last question asks whether to submit; answering an earlier one
                // does not move on.
                if (holdCurrentQuestionNumber == mLoadQuestions.size() - 1) {
                    onLastQuestionNext();
                }
            }
        });

        //Second Option onClick

        mTvOpt2.setOnClickListener(new View.OnClickListener() {
            // Same steps as the first option, storing answer 2.
            @Override
            public void onClick(View v) {
                clearAllOptions();
                holdCurrentClickedOption = "2";
                markIsAttempted(holdCurrentQuestionNumber);
                mLoadQuestions.get(holdCurrentQuestionNumber).setUserAns(2);
                set2ndOption();
                if (holdCurrentQuestionNumber == mLoadQuestions.size() - 1) {
                    onLastQuestionNext();
                }
            }
        });

        //Third Option onClick
        mTvOpt3.setOnClickListener(new View.OnClickListener() {
            // Same steps as the first option, storing answer 3.
            @Override
            public void onClick(View v) {
                clearAllOptions();
                holdCurrentClickedOption = "3";
                markIsAttempted(holdCurrentQuestionNumber);
                mLoadQuestions.get(holdCurrentQuestionNumber).setUserAns(3);
                set3rdOption();
                if (holdCurrentQuestionNumber == mLoadQuestions.size() - 1) {
                    onLastQuestionNext();
                }
            }
        });
        // Fourth Option onClick
        mTvOpt4.setOnClickListener(new View.OnClickListener() {
            // Same steps as the first option, storing answer 4.
            @Override
            public void onClick(View v) {
                clearAllOptions();
                holdCurrentClickedOption = "4";
                markIsAttempted(holdCurrentQuestionNumber);
                mLoadQuestions.get(holdCurrentQuestionNumber).setUserAns(4);
                set4thOption();
                if (holdCurrentQuestionNumber == mLoadQuestions.size() - 1) {
                    onLastQuestionNext();
                }
            }
        });


    }


    /**
     * Reads the saved font id and size and applies them to the question and option views; the
     * table is rebuilt so its cells pick up the same font.
     */
    private void applySettings() {
        int fontId = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_ID);
        // Ids 1, 2 and 3 map to the system font, BalBharati and Mukta; any other id keeps the
        // current value of mApplyFont.
        switch (fontId) {
            case 1:
                mApplyFont = DEFAULT_FONT;
                break;
            case 2:
                mApplyFont = BALBHARAHTI_FONT;
                break;
            case 3:
                mApplyFont = MUKTA_FONT;
                break;
        }

        Typeface typeface = null;
        // A null typeface makes the views fall back to the platform default font.
        if (mApplyFont.equals(DEFAULT_FONT))
            typeface = null;
        else
            typeface = Typeface.createFromAsset(getAssets(), mApplyFont);
        mTvquestion.setTypeface(typeface);
        mTvOpt1.setTypeface(typeface);
        mTvOpt2.setTypeface(typeface);
        mTvOpt3.setTypeface(typeface);
        mTvOpt4.setTypeface(typeface);


        // setTextSize with a bare number uses scaled pixels, so the saved size is in sp.
        int fontSize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        mTvquestion.setTextSize(fontSize);
        mTvOpt1.setTextSize(fontSize);
        mTvOpt2.setTextSize(fontSize);
        mTvOpt3.setTextSize(fontSize);
        mTvOpt4.setTextSize(fontSize);

        setTabularData(tabularDto);

    }

    private void initSettings() {
    }

    /**
     * Sets the attempted flag and redraws the whole question map so its cell for this question
     * changes at once.
     */
    private void markIsAttempted(int questionPosition) {
        mLoadQuestions.get(questionPosition).setAttempted(true);
        testMapQuestionListAdapter.notifyDataSetChanged();
    }


    public void saveSubmitedState() {


    }


    /**
     * A system submit goes straight to the result screen; a user submit shows the reusable
     * confirmation dialog unless it is already showing, so repeated taps do not stack dialogs.
     */
    public void performSubmit(boolean isBySystem) {
        if (isBySystem) {
            startResultActivity();
        } else {
            if (!lastQuestionDialog.isShowing())
                lastQuestionDialog.show();
        }

    }

    /**
     * Analytics are saved before leaving so the stopwatch is stopped at submit time.
     */
    private void startResultActivity() {
        saveAnalytics();
        // The answered list is passed by a static field rather than as an intent extra;
        // TestResultActivity is expected to read it from there.
        Constants.mLoadQuestions = mLoadQuestions;
        Intent intent = new Intent(TestsActivity.this, TestResultActivity.class);
        // Copies every extra this screen was started with, then adds the remaining time as a
        // string.
        intent.putExtras(getIntent());
        intent.putExtra(Constants.EXTRA_TEST_TIMER, String.valueOf(timerString));
        startActivity(intent);
        // Finishing here triggers onDestroy, which cancels the countdown so it cannot submit a
        // second time.
        finish();
    }

    /**
     * Builds one analytics record for this attempt and hands it to EpAnalyticsUtils for storage.
     */
    private void saveAnalytics() {
        stopWatch.stop();
        EpAnalyticsUtils mEpAnalyticsUtils = new EpAnalyticsUtils(this);
        EPAnalytics epAnalytics = new EPAnalytics();
        epAnalytics.setUserId(appSharedPreferance.getString(Constants.SP_USER_USER_ID));
        epAnalytics.setContentType(Constants.ANALYTICS_CONTENT_TYPE_TEST);
        epAnalytics.setContentId(contentId);
        epAnalytics.setContentTime(String.valueOf(stopWatch.getElapsedTimeSecs()));
        // Connectivity at submit time is stored as "1" or "0".
        epAnalytics.setInternetStatus(EasyPadhaiUtils.checkInternetConnection(this) ? "1" : "0");
        ArrayList<EpAnalyticsResultJson> mEpAnalyticsResultJson = new ArrayList<>();
        // One entry per question, in list order, holding its id and the stored answer as a string;
        // unanswered questions are included too.
        for (QuestionsDto mQuestionsDto : mLoadQuestions) {
            EpAnalyticsResultJson json = new EpAnalyticsResultJson();
            json.setId(mQuestionsDto.getId());
            json.setUserAnswer(String.valueOf(mQuestionsDto.getUserAns()));
            mEpAnalyticsResultJson.add(json);
        }
        epAnalytics.setTimestamp(analyticsTime);
        Gson gson = new Gson();
        // The per-question answers travel as one JSON array string inside the record.
        epAnalytics.setContentResultJson(gson.toJson(mEpAnalyticsResultJson));
        mEpAnalyticsUtils.insertAnalytics(epAnalytics);
    }

    /**
     * First of two confirmations on the user path: OK here leads to performSubmit(false), which
     * shows the second dialog; Cancel leaves the answer in place and the test running.
     */
    private void onLastQuestionNext() {

        new AlertDialog.Builder(TestsActivity.this)
                .setTitle(getString(R.string.do_you_want_to_submit))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        performSubmit(false);
                        dialog.dismiss();
                    }

                })
                .setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Jumps to the question at pos and refreshes the map; with one question or fewer only the
     * scroll and map refresh run.
     */
    public void goToQuestionNo(int pos) {
        if (mLoadQuestions.size() > 1) {
            // A position inside the list becomes the current question; a position past the end
            // leaves the current question unchanged.
            if (pos < mLoadQuestions.size()) {
                mPreviousIdState = holdCurrentQuestionNumber;
                holdCurrentQuestionNumber = pos;
                mNextIdState = holdCurrentQuestionNumber;
            } else {
                mPreviousIdState++;
            }


            if (holdCurrentQuestionNumber == mLoadQuestions.size() && mPreviousIdState >= mNextIdState) {
                redirectToEndOfPage();
            }

            // The current index is always inside the list here, so the question is shown and its
            // highlights restored.
            if (holdCurrentQuestionNumber < mLoadQuestions.size()) {
                if (mLoadQuestions.get(holdCurrentQuestionNumber) != null) {
                    displayViews(holdCurrentQuestionNumber);
                } else {
                    clearAllOptions();
                }


            } else {
                clearAllOptions();
            }
        }

        // Scrolls the map so the current question's cell is visible.
        recyclerView.scrollToPosition(holdCurrentQuestionNumber);
        testMapQuestionListAdapter.notifyDataSetChanged();
    }


    /**
     * Returns all four options to the gray border with black text, removing any answer highlight.
     */
    private void clearAllOptions() {

        setViewBgNormal(mTvOpt1);
        setViewBgNormal(mTvOpt2);
        setViewBgNormal(mTvOpt3);
        setViewBgNormal(mTvOpt4);
        // Clear backgrounds styles explicitly

        mTvOpt1.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
        mTvOpt2.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
        mTvOpt3.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
        mTvOpt4.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
    }


    /**
     * Highlights the option matching the stored answer of the current question; values other than
     * 1 to 4 highlight nothing.
     */
    private void markUserOption() {
        switch (mLoadQuestions.get(holdCurrentQuestionNumber).getUserAns()) {
            case 1:
                setViewBgPositive(mTvOpt1);
                break;
            case 2:
                setViewBgPositive(mTvOpt2);
                break;
            case 3:
                setViewBgPositive(mTvOpt3);
                break;
            case 4:
                setViewBgPositive(mTvOpt4);
                break;
        }
    }

    /**
     * Blue border marks an option as chosen; the text stays black either way.
     */
    private void setViewBgPositive(TextView view) {
        view.setBackgroundResource(R.drawable.generic_boarder_blue_with_extra_rounded);
        view.setTextColor(Color.BLACK);
    }

    private void setViewBgNormal(TextView view) {
        view.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
        view.setTextColor(Color.BLACK);
    }

    private void set1stOption() {
        setViewBgPositive(mTvOpt1);
    }

    private void set2ndOption() {
        setViewBgPositive(mTvOpt2);

    }

    private void set3rdOption() {
        setViewBgPositive(mTvOpt3);

    }

    private void set4thOption() {
        setViewBgPositive(mTvOpt4);
    }


    /**
     * Callers must set holdCurrentQuestionNumber to i first: the buttons, the map scroll and the
     * restored highlight follow that field, while the text, image and table come from i.
     */
    private void displayViews(int i) {
        recyclerView.scrollToPosition(holdCurrentQuestionNumber);
        testMapQuestionListAdapter.notifyDataSetChanged();


        // With 3 questions, index 1 enables Next and index 2 disables it; index 0 disables
        // Previous.
        if (holdCurrentQuestionNumber <= mLoadQuestions.size() - 2) {
            btNext.setEnabled(true);
        } else {
            btNext.setEnabled(false);
        }

        if (holdCurrentQuestionNumber >= 1) {
            btPrevious.setEnabled(true);
        } else {
            btPrevious.setEnabled(false);
        }


        // The stored text has the HTML_NEW_LINE marker replaced by a newline before being rendered
        // as HTML.
        mTvquestion.setText(Html.fromHtml(mLoadQuestions.get(i).getQues_desc().toString().replace(Constants.HTML_NEW_LINE, "\n")));

        mTvOpt1.setText(Html.fromHtml(mLoadQuestions.get(i).getQues_opt1().replace(Constants.HTML_NEW_LINE, "\n")));
        mTvOpt2.setText(Html.fromHtml(mLoadQuestions.get(i).getQues_opt2().replace(Constants.HTML_NEW_LINE, "\n")));
        mTvOpt3.setText(Html.fromHtml(mLoadQuestions.get(i).getQues_opt3().replace(Constants.HTML_NEW_LINE, "\n")));
        mTvOpt4.setText(Html.fromHtml(mLoadQuestions.get(i).getQues_opt4().replace(Constants.HTML_NEW_LINE, "\n")));
        // Highlights from the previous question are cleared before this question's own answer, if
        // any, is restored.
        clearAllOptions();

        tvExamField.setVisibility(View.GONE);


        if (mLoadQuestions.get(i).isAttempted()) {
            markUserOption();
        }

        // The image is stored in the book database as Base64 text; it is decoded to a bitmap and
        // shown only when the row and its content exist, otherwise the image view is hidden.
        String imageId = mLoadQuestions.get(i).getImage_id();
        if (imageId != null) {
            ImageDto mImageDto = new DatabaseHelperForDownloadedDb(this, bookDbName).getImageWithId(imageId);
            if (mImageDto != null && mImageDto.getContent() != null) {
                byte[] data = Base64.decode(mImageDto.getContent(), Base64.DEFAULT);
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                questionImage.setImageBitmap(bm);
                questionImage.setVisibility(View.VISIBLE);
            } else {
                questionImage.setVisibility(View.GONE);
            }
        } else {
            questionImage.setVisibility(View.GONE);
        }

        // A question with a tabular id gets its table fetched and drawn; one without hides the
        // table, while tabularDto keeps the last fetched table.
        String tabularId = mLoadQuestions.get(i).getTabular_id();
        if (tabularId != null) {
            tabularDto = new DatabaseHelperForDownloadedDb(this, bookDbName).getTabularDataWithId(tabularId);
            setTabularData(tabularDto);
            layoutTable.setVisibility(View.VISIBLE);
        } else {
            layoutTable.setVisibility(View.GONE);
        }


    }

    /**
     * Rebuilds the table from scratch: a header row when both column titles exist, then up to five
     * rows, each added only when both of its cells are non-null.
     */
    private void setTabularData(TabularDto dto) {

        layoutTable.removeAllViews();
        if (dto != null) {
            if (dto.getColumnA() != null && dto.getColumnB() != null) {
                addHeaders(dto.getColumnA(), dto.getColumnB());
            }
            if (dto.getA1() != null && dto.getB1() != null) {
                // Left cells are labelled with the Devanagari letters in this order and right
                // cells with 1) to 5).
                addData(dto.getA1(), dto.getB1(), "अ)", "1)");
            }
            if (dto.getA2() != null && dto.getB2() != null) {
                addData(dto.getA2(), dto.getB2(), "ब)", "2)");
            }
            if (dto.getA3() != null && dto.getB3() != null) {
                addData(dto.getA3(), dto.getB3(), "क)", "3)");
            }
            if (dto.getA4() != null && dto.getB4() != null) {
                addData(dto.getA4(), dto.getB4(), "ड)", "4)");
            }
            if (dto.getA5() != null && dto.getB5() != null) {
                addData(dto.getA5(), dto.getB5(), "इ)", "5)");
            }
        }
    }

    /**
     * Adds one row of two cells, each prefixed with its label and a space.
     */
    public void addData(String stringDataLeft, String stringDataRight, String colANo, String colBNo) {

        TableRow tableRow = new TableRow(this);

        tableRow.setLayoutParams(getLayoutParams());
        tableRow.addView(getTextView(1, colANo + " " + stringDataLeft, 0xFFFFFFFF, Typeface.NORMAL, ContextCompat.getColor(this, R.color.white_color)));

        tableRow.addView(getTextView(2, colBNo + " " + stringDataRight, 0xFFFFFFFF, Typeface.NORMAL, ContextCompat.getColor(this, R.color.white_color)));

        layoutTable.addView(tableRow, getTblLayoutParams());
    }

    /**
     * Row size follows its content, with a 2 px margin on every side.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2, 2, 2, 2);
        return layoutParams;
    }

    /**
     * Cells fill the row's height, so the bordered cells in one row line up.
     */
    private TableRow.LayoutParams getRowLayoutParams() {
        return new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
    }

    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a row holding the two column titles in bold.
     */
    public void addHeaders(String colA, String colB) {

        TableRow tableRow = new TableRow(this);

        tableRow.setLayoutParams(getLayoutParams());
        tableRow.addView(getTextView(0, colA, 0xFFFFFFFF, Typeface.BOLD, 0xFFFFFFFF));
        tableRow.addView(getTextView(0, colB, 0xFFFFFFFF, Typeface.BOLD, 0xFFFFFFFF));

        layoutTable.addView(tableRow, getTblLayoutParams());
    }

    /**
     * Each cell is 40% of the screen width, for example 432 px on a 1080 px wide screen, so two
     * cells fill 80% of it.
     */
    private TextView getTextView(int id, String title, int color, int typefaceStyle, int bgColor) {
        TextView tv = new TextView(this);
        tv.setId(id);

        int maxWidth = Math.round(EasyPadhaiUtils.getScreenWidth(this) * 0.40f);
        tv.setWidth(maxWidth);

        // Cell text is upper-cased and sized from the same saved setting as the question text.
        tv.setText(title.toUpperCase());
        tv.setTextSize(appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE));
        tv.setTextColor(Color.BLACK);

        tv.setPadding(40, 20, 40, 20);
        tv.setElegantTextHeight(true);
        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The cell wraps onto several lines and is cut with an ellipsis only when the layout
        // limits its height.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(false);

        // Same font choice as applySettings, read from mApplyFont at build time.
        Typeface typeface = null;
        if (mApplyFont.equals(DEFAULT_FONT))
            typeface = null;
        else
            typeface = Typeface.createFromAsset(getAssets(), mApplyFont);
        tv.setTypeface(typeface);
        tv.setBackground(getDrawable(R.drawable.table_boarder));
        tv.setLayoutParams(getRowLayoutParams());
        return tv;
    }

    private void redirectToEndOfPage() {
        if (countForReviewQuestions() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TestsActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(countForReviewQuestions() + "  " + getString(R.string.question_pending_for_review));
            builder.setPositiveButton(getString(R.string.action_continue), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Constants.EXTRA_CALLBACK_END_OF_TESTQUESTION_VALUE = 1;
                    finish();
                }

            });
            builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    private int countForReviewQuestions() {
        return 0;
    }

}
