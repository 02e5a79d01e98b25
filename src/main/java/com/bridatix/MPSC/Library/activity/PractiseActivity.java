/*
 * Runs a practice session over the questions of one content item, read from a downloaded book
 * database named in the launching intent. onCreate binds the views, loads the question list into a
 * horizontal question map and shows the first question. holdCurrentQuestionNumber is the shared
 * cursor: Next, Previous and goToQuestionNo move it, displayViews renders it, and the option taps
 * write into it. Tapping an option stores the answer on the question object and marks the chosen
 * and correct options. On the last question, a tap offers to submit, which records analytics and
 * hands the list to PractiseResultActivity. A bottom sheet changes font, text size and colour
 * scheme, and applySettings reapplies them.
 */
package com.bridatix.MPSC.Library.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.adapters.PractiseMapQuestionListAdapter;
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
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands itself to PractiseMapQuestionListAdapter both as the context and as the third constructor
 * argument. The BaseInterface init methods are called in a fixed order from onCreate.
 */
public class PractiseActivity extends BaseActivity implements BaseInterface {
    /**
     * Zero-based index into mLoadQuestions for the question on screen. The Next and Previous
     * guards keep it between 0 and size - 1, and goToQuestionNo keeps it there by ignoring
     * out-of-range targets. It is public, so code outside this class can read or set it.
     */
    public int holdCurrentQuestionNumber = 0;
    /**
     * Loaded once in initData. Each QuestionsDto also carries the user's answer and an attempted
     * flag, so this list is the whole session state. It is analysed in saveAnalytics and shared
     * with the result screen.
     */
    private ArrayList<QuestionsDto> mLoadQuestions;
    private TextView tvActionText;
    private PractiseMapQuestionListAdapter testMapQuestionListAdapter;
    private MaterialButton btNext;
    private MaterialButton btPrevious;
    private String holdCurrentClickedOption;
    private int mPreviousIdState;
    private int mNextIdState;

    private TextView mTvquestion;
    private TextView tvExamField;
    private TextView tvActionBarTitle;
    private TextView mTvOpt1;
    private TextView mTvOpt2;
    private TextView mTvOpt3;
    private TextView mTvOpt4;

    private TextView tvExplainationTitle;
    private TextView tvExplainationDesc;
    private LinearLayout explinationBox;
    private String contentId;
    private String contentName;
    private String bookDbName;
    /**
     * Started in initData and stopped in saveAnalytics; its elapsed seconds become the analytics
     * content time.
     */
    private StopWatch stopWatch = new StopWatch();

    // font settings code
    private BottomSheetBehavior fontBottomSheet;
    private FrameLayout fontBottomSheetLayout;
    private RadioButton rbSystemFont;
    private RadioButton rbMuktaFont;
    private RadioButton rbBalbharatiFont;
    /**
     * DEFAULT_FONT is a marker meaning "use the system typeface": every place that builds a
     * typeface turns it into null. The other two font constants are asset file names passed to
     * Typeface.createFromAsset.
     */
    private String DEFAULT_FONT = "default";
    private String MUKTA_FONT = "Mukta-Regular.ttf";
    private String BALBHARAHTI_FONT = "BalBharatiDev03.TTF";
    private RelativeLayout rlContentContainer;
    private RecyclerView rvQuestionList;
    /**
     * The colour pair starts as the grey scheme set in initData, and the colour circles replace
     * it. It lives only in these fields, unlike font and size, which are stored in shared
     * preferences.
     */
    private int mBackgroundColor = 0;
    private int mFrontendColor = 0;
    private int mFontTypeId = 1;
    private IndicatorSeekBar fontSeekbar;
    /**
     * Font currently applied to the question, options, explanation and table cells. It starts as
     * the Balbharati asset and is replaced when a stored font id or a radio tap selects another.
     */
    private String mApplyFont = BALBHARAHTI_FONT;
    /**
     * Bounds given to the font-size seek bar in applySettings, so a stored size can be chosen only
     * from 15 to 30.
     */
    private int maxFont = 30;
    private int minFont = 15;
    private TextView tvFontSizePoints;
    private ImageView actionBarIcon;
    private RelativeLayout rlCssColorSettings;
    private TextView greyCircle;
    private TextView blackCircle;
    private TextView blueCircle;
    private TableLayout layoutTable;
    /**
     * Table data of the most recently displayed question that has a tabular id. It is kept so that
     * font and size changes can rebuild the table. For a question without a tabular id it is not
     * cleared; the table is only hidden.
     */
    private TabularDto tabularDto;
    private ImageView questionImage;
    private ScrollView scrollView;
    private AppSharedPreferance appSharedPreferance;
    /**
     * Timestamp taken when the screen starts. saveAnalytics uses it, not the submit time, as the
     * record's timestamp.
     */
    private String analyticsTime;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of the window, and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.practise_activity_container);
        // Order matters here. initData uses the views found by initUI, and initListeners attaches
        // a callback to fontBottomSheet, which initData creates. Swapping these calls would
        // dereference null fields.
        initUI();
        initData();
        initSettings();
        initListeners();
    }

    @Override
    public void initUI() {
        rvQuestionList = findViewById(R.id.rvQuestionList);
        tvActionText = findViewById(R.id.tvActionText);
        actionBarIcon = findViewById(R.id.actionBarIcon);
        rlContentContainer = findViewById(R.id.rlContentContainer);

        rbSystemFont = findViewById(R.id.rbSystemFont);
        rbMuktaFont = findViewById(R.id.rbMukta);
        rbBalbharatiFont = findViewById(R.id.ebBalbharati);
        fontBottomSheetLayout = findViewById(R.id.standardBottomSheet);
        explinationBox = findViewById(R.id.explinationBox);
        scrollView = findViewById(R.id.contentScrollview);
        rlCssColorSettings = findViewById(R.id.rlCssColorSettings);
        mTvquestion = findViewById(R.id.tvQuestionDesc);
        tvExamField = findViewById(R.id.tvExamField);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        btNext = findViewById(R.id.btNext);
        btPrevious = findViewById(R.id.btPrevious);

        mTvOpt1 = findViewById(R.id.tvOpt1);
        mTvOpt2 = findViewById(R.id.tvOpt2);
        mTvOpt3 = findViewById(R.id.tvOpt3);
        mTvOpt4 = findViewById(R.id.tvOpt4);
        tvExplainationTitle = findViewById(R.id.tvExplainationTitle);
        tvExplainationDesc = findViewById(R.id.tvExplainationDesc);
        questionImage = findViewById(R.id.questionImage);
        ivBack = findViewById(R.id.ivBack);

        layoutTable = findViewById(R.id.layoutTable);

        blackCircle = findViewById(R.id.blackCircle);
        greyCircle = findViewById(R.id.greyCircle);
        blueCircle = findViewById(R.id.blueCircle);
        fontSeekbar = findViewById(R.id.seekBar);
        tvFontSizePoints = findViewById(R.id.tvFontSizePoints);

    }

    @Override
    public void initData() {
        // The stopwatch starts here, so the analytics time covers the whole visit, including time
        // spent in the settings sheet.
        MpscLibraryApplication.getInstance().trackActivity(PractiseActivity.class.getSimpleName());
        stopWatch.start();
        appSharedPreferance = new AppSharedPreferance(this);
        analyticsTime = EpAnalyticsUtils.getCurrentTimeStamp();
        rlCssColorSettings.setVisibility(View.GONE);
        // These extras are also forwarded to the result screen on submit. contentName must be
        // present, because its length is read a few lines below.
        contentId = getIntent().getStringExtra(Constants.EXTRA_CONTENT_ID);
        contentName = getIntent().getStringExtra(Constants.EXTRA_CONTENT_NAME);
        bookDbName = getIntent().getStringExtra(Constants.EXTRA_DB_NAME);
        mBackgroundColor = ContextCompat.getColor(this, R.color.read_setting_color_2);
        mFrontendColor = ContextCompat.getColor(this, R.color.read_setting_foreground_color_dark);
        // displayViews(0) below reads element 0, so the query for contentId must return at least
        // one question.
        mLoadQuestions = fetchTestData();
        testMapQuestionListAdapter = new PractiseMapQuestionListAdapter(PractiseActivity.this, mLoadQuestions, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(PractiseActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvQuestionList.setLayoutManager(mLayoutManager);
        rvQuestionList.setItemAnimator(new DefaultItemAnimator());
        rvQuestionList.setAdapter(testMapQuestionListAdapter);
        tvActionText.setVisibility(View.VISIBLE);
        String title = contentName;
        // Long names are cut for the action bar. For example, a 45-character name becomes its
        // first 30 characters followed by " ...", and a 30-character name is shown unchanged.
        if (contentName.length() > 30) {
            title = contentName.substring(0, 30) + " ...";
        }
        tvActionBarTitle.setText(title);
        // With a peek height of 0 and hiding disabled, the collapsed state shows nothing.
        // Collapsed therefore acts as "closed", and the sheet is opened by moving it to
        // STATE_EXPANDED.
        fontBottomSheet = BottomSheetBehavior.from(fontBottomSheetLayout);
        fontBottomSheet.setPeekHeight(0);
        fontBottomSheet.setHideable(false);
        actionBarIcon.setVisibility(View.VISIBLE);
        actionBarIcon.setImageResource(R.mipmap.ic_reading_settings);
        actionBarIcon.setMinimumHeight(56);
        actionBarIcon.setMinimumWidth(56);
        // display views of current clicked question number
        displayViews(holdCurrentQuestionNumber);
        // Runs after the first question is displayed, so the stored font, size and colours apply
        // to text that is already set and to its table.
        applySettings();
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same rule displayViews uses to enable the button. With 5 questions, index 3
                // moves to 4, while at index 4 (the last) nothing happens.
                if (holdCurrentQuestionNumber <= mLoadQuestions.size() - 2) {
                    holdCurrentQuestionNumber = holdCurrentQuestionNumber + 1;
                    displayViews(holdCurrentQuestionNumber);
                }
            }
        });
        btPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only moves back from index 1 or higher, so the cursor never goes below 0.
                if (holdCurrentQuestionNumber >= 1) {
                    holdCurrentQuestionNumber = holdCurrentQuestionNumber - 1;
                    displayViews(holdCurrentQuestionNumber);
                }
            }
        });
    }

    /**
     * Opens a helper on the book database named by bookDbName and returns that content item's
     * questions in the order the helper gives them. The list order fixes the question numbering
     * used everywhere else.
     */
    private ArrayList<QuestionsDto> fetchTestData() {
        DatabaseHelperForDownloadedDb databaseHelperForDownloadedDb = new DatabaseHelperForDownloadedDb(this, bookDbName);
        ArrayList<QuestionsDto> testQuestions = databaseHelperForDownloadedDb.getQuestionsWithContentId(contentId);
        return testQuestions;
    }

    /**
     * Builds and stores one analytics record per call. It stops the stopwatch, records the user
     * id, content type and id, elapsed seconds, a "1"/"0" connectivity flag and the start
     * timestamp. It also serialises, with Gson, one id/answer entry for every loaded question,
     * answered or not. For example, three questions give a JSON array of three entries, with each
     * answer written as a string.
     */
    private void saveAnalytics() {
        stopWatch.stop();
        EpAnalyticsUtils epAnalyticsUtils = new EpAnalyticsUtils(PractiseActivity.this);
        EPAnalytics analytics = new EPAnalytics();
        analytics.setUserId(appSharedPreferance.getString(Constants.SP_USER_USER_ID));
        analytics.setContentType(Constants.ANALYTICS_CONTENT_TYPE_PRACTISE);
        analytics.setContentId(contentId);
        analytics.setContentTime(String.valueOf(stopWatch.getElapsedTimeSecs()));
        analytics.setInternetStatus(EasyPadhaiUtils.checkInternetConnection(PractiseActivity.this) ? "1" : "0");
        List<EpAnalyticsResultJson> epAnalyticsResultJsons = new ArrayList<>();
        for (QuestionsDto dto : mLoadQuestions) {
            EpAnalyticsResultJson epAnalyticsResultJson = new EpAnalyticsResultJson();
            epAnalyticsResultJson.setId(dto.getId());
            epAnalyticsResultJson.setUserAnswer(String.valueOf(dto.getUserAns()));
            epAnalyticsResultJsons.add(epAnalyticsResultJson);
        }
        analytics.setTimestamp(analyticsTime);
        analytics.setContentResultJson(new Gson().toJson(epAnalyticsResultJsons));
        epAnalyticsUtils.insertAnalytics(analytics);
    }

    @Override
    public void initListeners() {
        // Back closes the screen without calling saveAnalytics, so leaving this way stores no
        // record.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics are saved before the hand-off. The question list goes to the result
                // screen through the static Constants.mLoadQuestions field rather than the intent.
                // The original extras (content id, name, database name) are copied across.
                // Finishing here means Back from the results does not come back to this screen.
                saveAnalytics();
                Constants.mLoadQuestions = mLoadQuestions;
                Intent intent = new Intent(PractiseActivity.this, PractiseResultActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });
        actionBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings sheet. The callback below dims the content while it is open.
                fontBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        fontBottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {

                // Content is dimmed to half opacity while the sheet is dragging, settling, half or
                // fully expanded, and restored to full opacity once it is collapsed or hidden.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        rlContentContainer.setAlpha((float) 0.5);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        rlContentContainer.setAlpha((float) 0.5);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        rlContentContainer.setAlpha((float) 0.5);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        rlContentContainer.setAlpha((float) 1);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        rlContentContainer.setAlpha((float) 1);
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        rlContentContainer.setAlpha((float) 0.5);
                        break;
                }

            }

            @Override
            public void onSlide(@NonNull View view, float v) {


            }
        });
        // Each font radio applies its font at once, closes the sheet and stores an id: 1 for
        // system, 2 for Balbharati, 3 for Mukta. applySettings maps these ids back to fonts on
        // later calls.
        rbSystemFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApplyFont = DEFAULT_FONT;
                loadFont();
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 1);
            }
        });
        rbBalbharatiFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApplyFont = BALBHARAHTI_FONT;
                loadFont();
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 2);
            }
        });
        rbMuktaFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApplyFont = MUKTA_FONT;
                loadFont();
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 3);
            }
        });
        // Answer handler for option 1; the other three differ only in the number. The order is
        // deliberate: all options are reset first, then the chosen one is marked negative, and
        // only then is the correct one marked positive. When the user picks the right answer, the
        // positive mark overwrites the negative one. Tapping again replaces the stored answer.
        mTvOpt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllOptions();
                markIsAttempted(holdCurrentQuestionNumber);
                mLoadQuestions.get(holdCurrentQuestionNumber).setUserAns(1);
                holdCurrentClickedOption = "1";
                set1stOption();
                markCorrectOpt();
                // Answering the last question opens the submit dialog, and it does so on every tap
                // there, not only the first.
                if (holdCurrentQuestionNumber == mLoadQuestions.size() - 1) {
                    onLastQuestionNext();
                }
                // Runs after marking, so a dropped question still records the user's answer before
                // the toast appears.
                checkForDroppedQuestions();

            }
        });

        mTvOpt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllOptions();
                holdCurrentClickedOption = "2";
                markIsAttempted(holdCurrentQuestionNumber);
                mLoadQuestions.get(holdCurrentQuestionNumber).setUserAns(2);
                set2ndOption();
                markCorrectOpt();
                if (holdCurrentQuestionNumber == mLoadQuestions.size() - 1) {
                    onLastQuestionNext();
                }
                checkForDroppedQuestions();
            }
        });
        mTvOpt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllOptions();
                holdCurrentClickedOption = "3";
                markIsAttempted(holdCurrentQuestionNumber);
                mLoadQuestions.get(holdCurrentQuestionNumber).setUserAns(3);
                set3rdOption();
                markCorrectOpt();
                if (holdCurrentQuestionNumber == mLoadQuestions.size() - 1) {
                    onLastQuestionNext();
                }
                checkForDroppedQuestions();
            }
        });
        mTvOpt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllOptions();
                holdCurrentClickedOption = "4";
                markIsAttempted(holdCurrentQuestionNumber);
                mLoadQuestions.get(holdCurrentQuestionNumber).setUserAns(4);
                set4thOption();
                markCorrectOpt();
                if (holdCurrentQuestionNumber == mLoadQuestions.size() - 1) {
                    onLastQuestionNext();
                }
                checkForDroppedQuestions();
            }
        });
        // Each colour circle closes the sheet, picks a background and foreground colour pair from
        // resources, and repaints through applySettings. Black uses the light foreground; grey and
        // blue use the dark one.
        blackCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                mBackgroundColor = ContextCompat.getColor(PractiseActivity.this, R.color.read_setting_color_1);
                mFrontendColor = ContextCompat.getColor(PractiseActivity.this, R.color.read_setting_foreground_color_light);
                applySettings();
            }
        });
        greyCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                mBackgroundColor = ContextCompat.getColor(PractiseActivity.this, R.color.read_setting_color_2);
                mFrontendColor = ContextCompat.getColor(PractiseActivity.this, R.color.read_setting_foreground_color_dark);
                applySettings();
            }
        });
        blueCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                mBackgroundColor = ContextCompat.getColor(PractiseActivity.this, R.color.read_setting_color_3);
                mFrontendColor = ContextCompat.getColor(PractiseActivity.this, R.color.read_setting_foreground_color_dark);
                applySettings();
            }
        });
        fontSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

                // Every step of the drag stores the new size and reapplies all settings, so text
                // and the rebuilt table resize live while the bar moves.
                tvFontSizePoints.setText(seekParams.progress + "px");
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_SIZE, seekParams.progress);
                applySettings();

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // The sheet closes when the user lets go of the bar, so the bar can be dragged.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

    }

    /**
     * Warns the user when the current question has no correct option, meaning its correct option
     * is null or the string "0".
     */
    private void checkForDroppedQuestions() {
        if (mLoadQuestions.get(holdCurrentQuestionNumber).getQues_corrOpt() == null || mLoadQuestions.get(holdCurrentQuestionNumber).getQues_corrOpt().equals("0")) {
            Toast.makeText(this, getString(R.string.this_question_is_droped), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The adapter is refreshed so the question map can redraw the attempted state of this
     * position.
     */
    private void markIsAttempted(int questionPositon) {
        mLoadQuestions.get(questionPositon).setAttempted(true);
        testMapQuestionListAdapter.notifyDataSetChanged();
    }

    /**
     * Re-reads the stored font id and size and applies font, colours and size to the question,
     * options, explanation and table. A font id other than 1, 2 or 3 keeps the current mApplyFont.
     * Option views get only a text colour, because their backgrounds are the option drawables. For
     * example, a stored size of 20 sets every text view to 20, moves the seek bar to 20 and shows
     * "20px".
     */
    private void applySettings() {

        int fontId = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_ID);
        // get user set fonts; Balbharati is ticked while no font id is stored
        rbBalbharatiFont.setChecked(true);
        switch (fontId) {
            case 1:
                mApplyFont = DEFAULT_FONT;
                loadFont();
                rbSystemFont.setChecked(true);
                break;
            case 2:
                mApplyFont = BALBHARAHTI_FONT;
                loadFont();
                rbBalbharatiFont.setChecked(true);
                break;
            case 3:
                mApplyFont = MUKTA_FONT;
                loadFont();
                rbMuktaFont.setChecked(true);
                break;
        }
        Typeface mTypeFace;
        if (mApplyFont.equals(DEFAULT_FONT)) {
            mTypeFace = null;
        } else {
            mTypeFace = Typeface.createFromAsset(getAssets(), mApplyFont);
        }
        mTvquestion.setTypeface(mTypeFace);
        mTvOpt1.setTypeface(mTypeFace);
        mTvOpt2.setTypeface(mTypeFace);
        mTvOpt3.setTypeface(mTypeFace);
        mTvOpt4.setTypeface(mTypeFace);
        tvExplainationTitle.setTypeface(mTypeFace);
        tvExplainationDesc.setTypeface(mTypeFace);

        // The question and explanation get the scheme's background, while the scroll view carries
        // it behind everything else.
        scrollView.setBackgroundColor(mBackgroundColor);
        mTvquestion.setBackgroundColor(mBackgroundColor);
        mTvquestion.setTextColor(mFrontendColor);
        mTvOpt1.setTextColor(mFrontendColor);
        mTvOpt2.setTextColor(mFrontendColor);
        mTvOpt3.setTextColor(mFrontendColor);
        mTvOpt4.setTextColor(mFrontendColor);
        tvExplainationTitle.setBackgroundColor(mBackgroundColor);
        tvExplainationTitle.setTextColor(mFrontendColor);
        tvExplainationDesc.setBackgroundColor(mBackgroundColor);
        tvExplainationDesc.setTextColor(mFrontendColor);

        // TextView.setTextSize with a single argument is in scaled pixels.
        int fointSize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        mTvquestion.setTextSize(fointSize);
        mTvOpt1.setTextSize(fointSize);
        mTvOpt2.setTextSize(fointSize);
        mTvOpt3.setTextSize(fointSize);
        mTvOpt4.setTextSize(fointSize);
        tvExplainationTitle.setTextSize(fointSize);
        tvExplainationDesc.setTextSize(fointSize);
        fontSeekbar.setMax(maxFont);
        fontSeekbar.setMin(minFont);
        int pointValue = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        fontSeekbar.setProgress(pointValue);
        tvFontSizePoints.setText(pointValue + "px");
        // Table cells read the size and font when they are created, so the table must be rebuilt
        // to pick up the new settings.
        setTabularData(tabularDto);
    }

    /**
     * Reached from the last-question dialog. It records analytics like the action-text submit,
     * but does not finish this screen, so Back returns here.
     */
    private void performSubmit() {
        saveAnalytics();
        Constants.mLoadQuestions = mLoadQuestions;
        Intent intent = new Intent(PractiseActivity.this, PractiseResultActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    /**
     * Shown after an answer on the last question. OK submits through performSubmit; Cancel only
     * closes the dialog, so the user can keep changing answers.
     */
    private void onLastQuestionNext() {
        // ask whether the practice should be submitted
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog
                .setTitle(getString(R.string.do_you_want_to_submit))
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                performSubmit();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getString(R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })

                .create()
                .show();
    }

    /**
     * Jumps to the question at index qId and redraws it, then scrolls the question map there.
     * Nothing moves when there is only one question. An out-of-range qId leaves the cursor where
     * it was and redraws the current question. For example, with 10 questions, qId 12 keeps the
     * cursor at its old index.
     */
    public void goToQuestionNo(int qId) {
        if (mLoadQuestions.size() > 1) {
            if (qId < mLoadQuestions.size()) {
                // The cursor's old and new values are saved in mPreviousIdState and mNextIdState
                // before and after the move.
                mPreviousIdState = holdCurrentQuestionNumber;
                holdCurrentQuestionNumber = qId;
                mNextIdState = holdCurrentQuestionNumber;
            } else {
                mPreviousIdState = mPreviousIdState + 1;
            }
            if (holdCurrentQuestionNumber < mLoadQuestions.size() && mLoadQuestions.get(holdCurrentQuestionNumber) != null) {
                displayViews(holdCurrentQuestionNumber);
                // Marks the correct option again for an answered question, on top of the marks
                // displayViews has already drawn.
                if (mLoadQuestions.get(holdCurrentQuestionNumber).isAttempted()) {
                    markCorrectOpt();
                }
            } else {
                clearAllOptions();
            }
        }
        rvQuestionList.scrollToPosition(holdCurrentQuestionNumber);
        testMapQuestionListAdapter.notifyDataSetChanged();
    }

    /**
     * Resets all four options to the neutral drawable with black text. After this call the option
     * text is black whatever foreground colour applySettings chose.
     */
    private void clearAllOptions() {
        setViewBgNormal(mTvOpt1);
        setViewBgNormal(mTvOpt2);
        setViewBgNormal(mTvOpt3);
        setViewBgNormal(mTvOpt4);
        mTvOpt1.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
        mTvOpt2.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
        mTvOpt3.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
        mTvOpt4.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
    }

    /**
     * Marks the stored answer (1–4) of the current question as negative. Any other stored value
     * marks nothing.
     */
    private void markUserOption() {

        switch (mLoadQuestions.get(holdCurrentQuestionNumber).getUserAns()) {
            case 1:
                setViewBgNegative(mTvOpt1);
                break;
            case 2:
                setViewBgNegative(mTvOpt2);
                break;
            case 3:
                setViewBgNegative(mTvOpt3);
                break;
            case 4:
                setViewBgNegative(mTvOpt4);
                break;
        }
    }

    /**
     * These three helpers differ only in the border drawable; each also sets the text to black.
     */
    private void setViewBgNegative(TextView textView) {
        textView.setBackgroundResource(R.drawable.generic_boarder_red_with_extra_rounded);
        textView.setTextColor(Color.BLACK);
    }

    private void setViewBgPositive(TextView textView) {
        textView.setBackgroundResource(R.drawable.generic_boarder_green_with_extra_rounded);
        textView.setTextColor(Color.BLACK);
    }

    private void setViewBgNormal(TextView textView) {
        textView.setBackgroundResource(R.drawable.generic_boarder_gray_with_extra_rounded);
        textView.setTextColor(Color.BLACK);
    }

    /**
     * Marks the correct option of the current question as positive. Callers run it after marking
     * the user's answer, so when both are the same option, the positive mark is the one left. A
     * number outside 1–4 marks nothing.
     */
    private void markCorrectOpt() {
        String corrOpt = mLoadQuestions.get(holdCurrentQuestionNumber).getQues_corrOpt();
        // dropped questions may have no correct option, or an empty one
        if (corrOpt == null || corrOpt.length() == 0) {
            return;
        }
        // corrOpt is otherwise a numeric string. "0" parses to 0, matches no case, and leaves
        // every option uncoloured.
        switch (Integer.parseInt(corrOpt)) {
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
     * Each of these four wrappers marks one fixed option view negative when the user taps it.
     */
    private void set1stOption() {
        setViewBgNegative(mTvOpt1);
    }

    private void set2ndOption() {
        setViewBgNegative(mTvOpt2);
    }

    private void set3rdOption() {
        setViewBgNegative(mTvOpt3);
    }

    private void set4thOption() {
        setViewBgNegative(mTvOpt4);
    }

    /**
     * Renders the question at index into every view; callers always pass the cursor. Next is
     * enabled while a later question exists and Previous while an earlier one does. For example,
     * at index 4 of 5, Next is off and Previous is on. Text fields go through Html.fromHtml after
     * the HTML newline constant is swapped for "\n". The description and the four options must be
     * non-null, since replace is called on them.
     */
    private void displayViews(int index) {
        rvQuestionList.scrollToPosition(holdCurrentQuestionNumber);
        testMapQuestionListAdapter.notifyDataSetChanged();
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

        mTvquestion.setText(Html.fromHtml(mLoadQuestions.get(index).getQues_desc().toString().replace(Constants.HTML_NEW_LINE, "\n")));
        mTvOpt1.setText(Html.fromHtml(mLoadQuestions.get(index).getQues_opt1().replace(Constants.HTML_NEW_LINE, "\n")));
        mTvOpt2.setText(Html.fromHtml(mLoadQuestions.get(index).getQues_opt2().replace(Constants.HTML_NEW_LINE, "\n")));
        mTvOpt3.setText(Html.fromHtml(mLoadQuestions.get(index).getQues_opt3().replace(Constants.HTML_NEW_LINE, "\n")));
        mTvOpt4.setText(Html.fromHtml(mLoadQuestions.get(index).getQues_opt4().replace(Constants.HTML_NEW_LINE, "\n")));
        String expla = "";
        // A missing explanation becomes an empty string, which hides the whole explanation box
        // below.
        if (mLoadQuestions.get(index).getQues_explanation() != null) {
            expla = mLoadQuestions.get(index).getQues_explanation().replace(Constants.HTML_NEW_LINE, "\n");
        }
        tvExplainationDesc.setText(Html.fromHtml(expla));
        tvExamField.setVisibility(View.GONE);
        explinationBox.setVisibility(expla != null && expla.length() > 0 ? View.VISIBLE : View.GONE);
        // The image is stored Base64-encoded in the book database and decoded on each display. If
        // the image row or its content is missing, the image is hidden.
        String ques_image = mLoadQuestions.get(index).getImage_id();
        if (ques_image != null) {
            // A new database helper is opened for each displayed question that has an image id.
            DatabaseHelperForDownloadedDb databaseHelper = new DatabaseHelperForDownloadedDb(this, bookDbName);
            ImageDto imageDto = databaseHelper.getImageWithId(ques_image);
            if (imageDto != null && imageDto.getContent() != null) {
                byte[] imageStringToByte = Base64.decode(imageDto.getContent(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(imageStringToByte, 0, imageStringToByte.length);
                questionImage.setImageBitmap(decodedByte);
                questionImage.setVisibility(View.VISIBLE);
            } else {
                questionImage.setVisibility(View.GONE);
            }
        } else {
            questionImage.setVisibility(View.GONE);
        }
        // Marks from the previous question are cleared before this question's saved answer and
        // correct option are redrawn, so they do not carry over.
        clearAllOptions();
        if (mLoadQuestions.get(index).isAttempted()) {
            markUserOption();
            markCorrectOpt();
        }
        // A question with a tabular id loads its table from the book database and replaces
        // tabularDto. Otherwise the table view is only hidden.
        String tabId = mLoadQuestions.get(index).getTabular_id();
        if (tabId != null) {
            DatabaseHelperForDownloadedDb databaseHelperForDownloadedDb = new DatabaseHelperForDownloadedDb(PractiseActivity.this, bookDbName);
            tabularDto = databaseHelperForDownloadedDb.getTabularDataWithId(tabId);
            setTabularData(tabularDto);
            layoutTable.setVisibility(View.VISIBLE);
        } else {
            layoutTable.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the table first, so repeated calls (after each settings change) never stack rows. The
     * header row is added only if both column names exist. Each of the five pairs is added only if
     * both its sides are non-null, each with a fixed letter label on the left and 1)–5) on the
     * right. For example, pairs 1 to 3 filled gives a header plus three rows.
     */
    private void setTabularData(TabularDto tabularDto) {
        layoutTable.removeAllViews();
        if (tabularDto != null) {
            if (tabularDto.getColumnA() != null && tabularDto.getColumnB() != null) {
                addHeaders(tabularDto.getColumnA(), tabularDto.getColumnB());
            }
            if (tabularDto.getA1() != null && tabularDto.getB1() != null) {
                addData(tabularDto.getA1(), tabularDto.getB1(), "अ)", "1)");
            }
            if (tabularDto.getA2() != null && tabularDto.getB2() != null) {
                addData(tabularDto.getA2(), tabularDto.getB2(), "ब)", "2)");
            }
            if (tabularDto.getA3() != null && tabularDto.getB3() != null) {
                addData(tabularDto.getA3(), tabularDto.getB3(), "क)", "3)");
            }
            if (tabularDto.getA4() != null && tabularDto.getB4() != null) {
                addData(tabularDto.getA4(), tabularDto.getB4(), "ड)", "4)");
            }
            if (tabularDto.getA5() != null && tabularDto.getB5() != null) {
                addData(tabularDto.getA5(), tabularDto.getB5(), "इ)", "5)");
            }
        }
    }

    /**
     * Builds one two-cell row, prefixing each side with its label and a space, and using cell ids
     * 1 and 2.
     */
    public void addData(String textA, String textB, String textAID, String textBID) {
        TableRow tableRow = new TableRow(PractiseActivity.this);
        tableRow.setLayoutParams(getLayoutParams());
        tableRow.addView(getTextView(1, textAID + " " + textA, -1, Typeface.NORMAL, ContextCompat.getColor(this, R.color.white_color)));//add text in row columns
        tableRow.addView(getTextView(2, textBID + " " + textB, -1, Typeface.NORMAL, ContextCompat.getColor(this, R.color.white_color)));
        layoutTable.addView(tableRow, getTblLayoutParams());//add rows in table/
    }

    /**
     * Gives each row a 1-pixel margin on all sides.
     */
    private TableRow.LayoutParams getLayoutParams() {//creating layout parameters and set margins.
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);
        return params;
    }

    private TableRow.LayoutParams getRowLayoutParams() {//creating layout parameters.
        return new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private TableLayout.LayoutParams getTblLayoutParams() {//creating layout parameters.
        return new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Header cells are built like data cells but in bold, both with id 0 and with no label prefix.
     */
    public void addHeaders(String heaerA, String headerB) {
        TableRow tableRow = new TableRow(PractiseActivity.this);
        tableRow.setLayoutParams(getLayoutParams());//call the method for layout parameters.
        tableRow.addView(getTextView(0, heaerA, -1, Typeface.BOLD, Color.WHITE));//add text in row columns
        tableRow.addView(getTextView(0, headerB, -1, Typeface.BOLD, Color.WHITE));
        layoutTable.addView(tableRow, getTblLayoutParams());//add rows in table
    }

    @SuppressLint("SetTextI18n")
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor) {//getting text view to view.
        TextView tv = new TextView(PractiseActivity.this);
        tv.setWidth(Math.round(EasyPadhaiUtils.getScreenWidth(this) * 0.4f));
        tv.setId(id);//setting the id.
        tv.setText(title.toUpperCase());
        tv.setTextSize(appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE));
        tv.setTextColor(Color.BLACK);
        tv.setPadding(40, 20, 40, 20);//set padding.
        tv.setElegantTextHeight(true);
        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(false);
        Typeface mTypeFace;
        if (mApplyFont.equals(DEFAULT_FONT)) {
            mTypeFace = null;
        } else {
            mTypeFace = Typeface.createFromAsset(getAssets(), mApplyFont);
        }
        tv.setTypeface(mTypeFace);
        tv.setBackground(getDrawable(R.drawable.table_boarder));
        tv.setLayoutParams(getRowLayoutParams());
        return tv;
    }

    private void initSettings() {

    }

    /**
     * Shows a "pending for review" dialog only when countForReviewQuestions is above zero.
     * Continue sets the static end-of-test callback value to 1 and closes this screen; Cancel only
     * closes the dialog.
     */
    private void redirectToEndOfPage() {
        int countForReviewQuestions = countForReviewQuestions();
        if (countForReviewQuestions > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(countForReviewQuestions + "  " + getString(R.string.question_pending_for_review));
            builder.setPositiveButton(getString(R.string.action_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Constants.EXTRA_CALLBACK_END_OF_TESTQUESTION_VALUE = 1;
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private int countForReviewQuestions() {
        return 0;
    }

    /**
     * Applies mApplyFont to the question, options and explanation. The table is rebuilt only when
     * a question with tabular data has been shown, because the cells take the font when they are
     * created.
     */
    private void loadFont() {
        Typeface mTypeFace;
        if (mApplyFont.equals(DEFAULT_FONT)) {
            mTypeFace = null;
        } else {
            mTypeFace = Typeface.createFromAsset(getAssets(), mApplyFont);
        }
        mTvquestion.setTypeface(mTypeFace);
        mTvOpt1.setTypeface(mTypeFace);
        mTvOpt2.setTypeface(mTypeFace);
        mTvOpt3.setTypeface(mTypeFace);
        mTvOpt4.setTypeface(mTypeFace);
        tvExplainationTitle.setTypeface(mTypeFace);
        tvExplainationDesc.setTypeface(mTypeFace);
        if (tabularDto != null) {
            setTabularData(tabularDto);
        }

    }


}
