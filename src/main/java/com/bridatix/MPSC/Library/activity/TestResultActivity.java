/*
 * Shows the result of a finished test: a score line, then one inflated row per question with the
 * question, the user's option, the correct option, any explanation, the exam name, an image and a
 * table. Questions come from the shared list Constants.mLoadQuestions. Images and tables are read
 * by id from the database named in the launch intent. onCreate runs initUI, initData and
 * initListeners in that order, because data setup reads the views and the listeners use the bottom
 * sheet built in initData. A bottom sheet lets the user pick a font and a size; each change is
 * saved in preferences, and renderResults rebuilds every row so applySettings can apply it.
 */
package com.bridatix.MPSC.Library.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.db.DatabaseHelperForDownloadedDb;
import com.bridatix.MPSC.Library.dto.ImageDto;
import com.bridatix.MPSC.Library.dto.QuestionsDto;
import com.bridatix.MPSC.Library.dto.TabularDto;
import com.bridatix.MPSC.Library.epanalytics.EpAnalyticsUtils;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

/**
 * Reading settings are kept in AppSharedPreferance under the font id and font size keys.
 * renderResults, applySettings and getTextView read them each time they build or style views, so
 * the stored values carry the choice from one rebuild to the next.
 */
public class TestResultActivity extends BaseActivity implements BaseInterface {

    private AppSharedPreferance appSharedPreferance;
    private TextView tvExit;
    private TextView tvActionBarTitle;
    private TextView tvScoreValue;
    private TextView tvTimeValue;
    private ImageView actionBarIcon;
    /**
     * Point at the views of the row that renderResults is building right now. applySettings styles
     * whatever these hold, so it must run after they are assigned and before the next row replaces
     * them.
     */
    private TextView question, correctOpt, userOpt, explinataion, explinataionTitle, tvExamField;
    private ImageView questionImage;
    private TableLayout layoutTable;
    /**
     * Same list as Constants.mLoadQuestions. Each entry holds the user's answer: 0 for not
     * attempted, or 1 to 4 for the option chosen.
     */
    private ArrayList<QuestionsDto> mLoadQuestions;

    private RelativeLayout rlContentContainer;

    /**
     * Sheet with the font choices and the size bar. initData gives it a peek height of 0 and makes
     * it not hideable, so when collapsed it shows nothing and only the action bar icon opens it.
     */
    private BottomSheetBehavior fontBottomSheet;
    private FrameLayout fontBottomSheetLayout;

    private RadioButton rbSystemFont;
    private RadioButton rbMuktaFont;
    private RadioButton rbBalbharatiFont;

    private LinearLayout dynamicResultContent;

    private RelativeLayout rlCssColorSettings;

    private IndicatorSeekBar fontSeekbar;
    private TextView tvFontSizePoints;
    private ImageView ivBack;

    /**
     * DEFAULT_FONT is a marker, not a file: when mApplyFont equals it, a null typeface is set and
     * the system font is used. The other two are asset file names passed to
     * Typeface.createFromAsset.
     */
    private String DEFAULT_FONT = "default";
    private String MUKTA_FONT = "Mukta-Regular.ttf";
    private String BALBHARAHTI_FONT = "BalBharatiDev03.TTF";

    /**
     * Bounds of the font size bar, applied in both initData and applySettings.
     */
    private int maxFont = 30;
    private int minFont = 15;

    /**
     * Font in use. applySettings overwrites it from a stored id of 1 to 3, and getTextView reads
     * it for table cells. Any other id leaves it at its last value, which starts as the Balbharati
     * font.
     */
    private String mApplyFont = BALBHARAHTI_FONT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the window secure, so Android blocks screenshots and screen recording of the
        // results and does not show them on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.test_result_activity_container);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        tvExit = (TextView) findViewById(R.id.tvExit);
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        tvScoreValue = (TextView) findViewById(R.id.tvScoreValue);
        tvTimeValue = (TextView) findViewById(R.id.tvTimeValue);
        actionBarIcon = (ImageView) findViewById(R.id.actionBarIcon);

        rlContentContainer = (RelativeLayout) findViewById(R.id.rlContentContainer);

        rbSystemFont = (RadioButton) findViewById(R.id.rbSystemFont);
        rbMuktaFont = (RadioButton) findViewById(R.id.rbMukta);
        rbBalbharatiFont = (RadioButton) findViewById(R.id.ebBalbharati);

        fontBottomSheetLayout = (FrameLayout) findViewById(R.id.standardBottomSheet);

        dynamicResultContent = (LinearLayout) findViewById(R.id.dynamicResultContent);

        rlCssColorSettings = (RelativeLayout) findViewById(R.id.rlCssColorSettings);

        fontSeekbar = (IndicatorSeekBar) findViewById(R.id.seekBar);
        tvFontSizePoints = (TextView) findViewById(R.id.tvFontSizePoints);

        ivBack = (ImageView) findViewById(R.id.ivBack);

    }

    /**
     * Rebuilds the whole list from scratch: it clears the container, then inflates and fills one
     * row per question and appends it. Font and size changes go through here, so every row is
     * rebuilt on each change.
     */
    private void renderResults() {
        mLoadQuestions = Constants.mLoadQuestions;
        dynamicResultContent.removeAllViews();
        for (int i = 0; i < mLoadQuestions.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View v = inflater.inflate(R.layout.test_result_component, null);
            question = (TextView) v.findViewById(R.id.tvQuestion);
            tvExamField = (TextView) v.findViewById(R.id.tvExamField);
            userOpt = (TextView) v.findViewById(R.id.tvYourAnswer);
            correctOpt = (TextView) v.findViewById(R.id.tvCorrectAnswer);
            explinataion = (TextView) v.findViewById(R.id.tvExplanationDesc);
            explinataionTitle = (TextView) v.findViewById(R.id.tvExplanation);
            questionImage = (ImageView) v.findViewById(R.id.questionImage);
            layoutTable = (TableLayout) v.findViewById(R.id.layoutTable);
            TextView seperator = (TextView) v.findViewById(R.id.seperator);

            // Html.fromHtml renders any markup in the stored text. The prefix numbers rows from 1,
            // so the third question shows as "3.  " followed by its text.
            question.setText(Html.fromHtml((i + 1) + ".  " + mLoadQuestions.get(i).getQues_desc()));

            // With no explanation, the text, its title and the separator are all hidden, so the
            // row shows no empty block.
            if (mLoadQuestions.get(i).getQues_explanation() != null &&
                    !TextUtils.isEmpty(mLoadQuestions.get(i).getQues_explanation())) {

                explinataion.setText(Html.fromHtml("स्पष्टीकरण : " + mLoadQuestions.get(i).getQues_explanation()));

            } else {
                explinataion.setVisibility(View.GONE);
                explinataionTitle.setVisibility(View.GONE);
                seperator.setVisibility(View.GONE);
            }

            // A null exam hides the field; any other value, even an empty one, shows it.
            String exam = mLoadQuestions.get(i).getQues_exam();
            if (exam != null) {
                tvExamField.setText(exam);
                tvExamField.setVisibility(View.VISIBLE);
            } else {
                tvExamField.setVisibility(View.GONE);
            }

            String cAns = mLoadQuestions.get(i).getQues_corrOpt();
            // A null or empty correct option parses as 0; a null one marks a dropped question.
            int iCAns = Integer.parseInt(cAns != null && cAns.length() > 0 ? cAns : "0");
            // Three cases for the user's line: a null correct option, no attempt (answer 0), or an
            // answer whose colour shows whether it equals the parsed correct option. Example: with
            // correct option "2", answer 2 gets the correct colour and answer 3 the wrong one.
            if (cAns == null) {
                userOpt.setText(Html.fromHtml(getString(R.string.this_question_is_droped)));
            } else if (mLoadQuestions.get(i).getUserAns() == 0) {

                userOpt.setText(Html.fromHtml("तुमचा पर्याय : Not Attempted"));
                userOpt.setTextColor(ContextCompat.getColor(this, R.color.test_result_component_wrong_ans_txt));
            } else {

                int iUserAns = mLoadQuestions.get(i).getUserAns();
                String sUserAns = getUserAnsFromOption(i, iUserAns);
                userOpt.setText(Html.fromHtml("तुमचा पर्याय : " + sUserAns));
                if (iUserAns == iCAns) {
                    userOpt.setTextColor(ContextCompat.getColor(this, R.color.practice_component_correct_ans_txt));
                } else {
                    userOpt.setTextColor(ContextCompat.getColor(this, R.color.test_result_component_wrong_ans_txt));
                }
            }
            // A non-empty correct option is shown by its text. An empty one sets no text here, so
            // the view keeps whatever the layout gives it.
            if (cAns != null && cAns.length() > 0) {
                String sCAns = getUserAnsFromOption(i, Integer.parseInt(cAns));
                correctOpt.setText(Html.fromHtml("अचूक पर्याय : " + sCAns));
            } else if (cAns == null) {
                correctOpt.setText(Html.fromHtml(getString(R.string.this_question_is_droped)));

            }
            correctOpt.setTextColor(ContextCompat.getColor(this, R.color.practice_component_correct_ans_txt));


            // Images and tables are looked up by id in the database named by the EXTRA_DB_NAME
            // extra, with a new helper created for each row.
            String dbName = getIntent().getStringExtra(Constants.EXTRA_DB_NAME);
            DatabaseHelperForDownloadedDb mDatabaseHelperForDownloadedDb = new DatabaseHelperForDownloadedDb(this, dbName);
            String image_Id = mLoadQuestions.get(i).getImage_id();
            // The image content is Base64 text; it is decoded to bytes and then to a bitmap. A
            // null image id hides the view, while an id with no stored content leaves the view as
            // the layout sets it.
            if (image_Id != null) {
                ImageDto image = mDatabaseHelperForDownloadedDb.getImageWithId(image_Id);
                if (image != null && image.getContent() != null) {
                    byte[] decodedString = Base64.decode(image.getContent(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    questionImage.setImageBitmap(decodedByte);
                    questionImage.setVisibility(View.VISIBLE);
                }

            } else {
                questionImage.setVisibility(View.GONE);
            }

            String tabular_Id = mLoadQuestions.get(i).getTabular_id();
            // Any non-null table id shows the table, even when no record is found; in that case
            // setTabularData leaves the table empty.
            if (tabular_Id != null) {
                TabularDto tabularDto = mDatabaseHelperForDownloadedDb.getTabularDataWithId(tabular_Id);
                setTabularData(tabularDto);
                layoutTable.setVisibility(View.VISIBLE);
            } else {
                layoutTable.setVisibility(View.GONE);
            }

            // Must run here, while the row fields point at this row's views, so the stored font
            // and size are applied to them before the row is added.
            applySettings();
            dynamicResultContent.addView(v);
        }
    }


    /**
     * Fills the current row's table from one record: a header pair, then up to five data pairs.
     * Each pair is added only if both cells are non-null, and a gap does not stop later pairs.
     * Example: if A1/B1 is missing and A2/B2 is present, the table gets the header plus one data
     * row.
     */
    private void setTabularData(TabularDto tabula) {
        layoutTable.removeAllViews();
        if (tabula != null) {
            if (tabula.getColumnA() != null && tabula.getColumnB() != null) {
                addHeaders(tabula.getColumnA(), tabula.getColumnB());
            }
            if (tabula.getA1() != null && tabula.getB1() != null) {
                addData(tabula.getA1(), tabula.getB1());
            }
            if (tabula.getA2() != null && tabula.getB2() != null) {
                addData(tabula.getA2(), tabula.getB2());
            }
            if (tabula.getA3() != null && tabula.getB3() != null) {
                addData(tabula.getA3(), tabula.getB3());
            }
            if (tabula.getA4() != null && tabula.getB4() != null) {
                addData(tabula.getA4(), tabula.getB4());
            }
            if (tabula.getA5() != null && tabula.getB5() != null) {
                addData(tabula.getA5(), tabula.getB5());
            }

        }
    }

    /**
     * Appends one data row of two cells to the current row's table; the two cells get view ids 1
     * and 2.
     */
    public void addData(String a, String b) {
        TableRow rowData = new TableRow(TestResultActivity.this);
        rowData.setLayoutParams(getLayoutParams());

        rowData.addView(getTextView(1, a, -1, Typeface.NORMAL, ContextCompat.getColor(this, R.color.white_color)));
        rowData.addView(getTextView(2, b, -1, Typeface.NORMAL, ContextCompat.getColor(this, R.color.white_color)));

        layoutTable.addView(rowData, getTblLayoutParams());
    }

    private TableRow.LayoutParams getLayoutParams() {
        android.widget.TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        // Gives each row a margin of 2 pixels on every side.
        params.setMargins(2, 2, 2, 2);
        return params;
    }


    /**
     * Cell params: the width wraps the text and the height matches the row.
     */
    private TableRow.LayoutParams getRowLayoutParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT);

        return params;
    }

    private TableLayout.LayoutParams getTblLayoutParams() {
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT);

        return params;
    }

    /**
     * Appends a header row built from the two column names, made the same way as a data row.
     */
    public void addHeaders(String a, String b) {
        TableRow rowHeader = new TableRow(TestResultActivity.this);
        rowHeader.setLayoutParams(getLayoutParams());
        rowHeader.addView(getTextView(0, a, -1, Typeface.BOLD, Color.WHITE));
        rowHeader.addView(getTextView(0, b, -1, Typeface.BOLD, Color.WHITE));

        layoutTable.addView(rowHeader, getTblLayoutParams());
    }

    /**
     * Builds one table cell. Its width is 40% of the screen width, so 432 px on a screen 1080 px
     * wide. The text is upper-cased, sized from the stored font size and set in the font named by
     * mApplyFont. The id argument becomes the view id, and the text is black on the table_boarder
     * drawable.
     */
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor) {
        TextView tv = new TextView(this);

        tv.setWidth(Math.round(EasyPadhaiUtils.getScreenWidth(this) * 0.4f));
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextSize(appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE));

        tv.setTextColor(Color.BLACK);
        tv.setPadding(40, 40, 40, 40);
        tv.setElegantTextHeight(true);
        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(false);
        // Loads the asset font again for each cell; the default marker gives null, which keeps the
        // system font.
        Typeface tf = mApplyFont.equals(DEFAULT_FONT) ? null : Typeface.createFromAsset(getAssets(), mApplyFont);

        tv.setTypeface(tf);
        tv.setBackground(getDrawable(R.drawable.table_boarder));
        tv.setLayoutParams(getRowLayoutParams());
        return tv;
    }

    /**
     * Reads the stored font id and size and applies them to the current row's question, answer and
     * explanation views. It then resets the size bar and its label to the stored size.
     */
    private void applySettings() {
        int iFontId = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_ID);

        // The system button is checked first, so a button is checked even when the stored id is
        // not 1 to 3; a matching id then checks its own button as well.
        rbSystemFont.setChecked(true);
        switch (iFontId) {
            case 1:
                mApplyFont = DEFAULT_FONT;
                rbSystemFont.setChecked(true);
                break;
            case 2:
                mApplyFont = BALBHARAHTI_FONT;
                rbBalbharatiFont.setChecked(true);
                break;
            case 3:
                mApplyFont = MUKTA_FONT;
                rbMuktaFont.setChecked(true);
                break;
        }
        Typeface typeface = mApplyFont.equals(DEFAULT_FONT) ? null : Typeface.createFromAsset(getAssets(), mApplyFont);
        question.setTypeface(typeface);
        correctOpt.setTypeface(typeface);
        userOpt.setTypeface(typeface);
        explinataion.setTypeface(typeface);
        explinataionTitle.setTypeface(typeface);

        int manuallySetFontSize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        question.setTextSize(manuallySetFontSize);
        correctOpt.setTextSize(manuallySetFontSize);
        userOpt.setTextSize(manuallySetFontSize);
        explinataion.setTextSize(manuallySetFontSize);
        explinataionTitle.setTextSize(manuallySetFontSize);

        // Repeats the bar setup from initData, so the bar and its label follow the stored size
        // after every rebuild.
        fontSeekbar.setMax(maxFont);
        fontSeekbar.setMin(minFont);

        int iFontSize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        fontSeekbar.setProgress(iFontSize);
        tvFontSizePoints.setText(String.valueOf(iFontSize) + "px");

    }

    /**
     * Maps option number 1 to 4 to that option's text for the question at index. Any other number,
     * such as 0, returns an empty string.
     */
    private String getUserAnsFromOption(int index, int iAns) {

        String optionText = "";
        switch (iAns) {
            case 1:
                optionText = mLoadQuestions.get(index).getQues_opt1();
                break;
            case 2:
                optionText = mLoadQuestions.get(index).getQues_opt2();
                break;
            case 3:
                optionText = mLoadQuestions.get(index).getQues_opt3();
                break;
            case 4:
                optionText = mLoadQuestions.get(index).getQues_opt4();
                break;
        }

        return optionText;
    }


    @Override
    public void initData() {
        new EpAnalyticsUtils(this).syncAnalytics();
        // The preferences helper must exist before renderResults runs, because applySettings and
        // getTextView read from it.
        appSharedPreferance = new AppSharedPreferance(this);
        rlCssColorSettings.setVisibility(View.GONE);
        // Loaded here because renderScoreAndTime below counts over this list before renderResults
        // runs.
        mLoadQuestions = Constants.mLoadQuestions;

        fontBottomSheet = BottomSheetBehavior.from(fontBottomSheetLayout);
        fontBottomSheet.setPeekHeight(0);
        fontBottomSheet.setHideable(false);

        actionBarIcon.setVisibility(View.VISIBLE);

        actionBarIcon.setImageResource(R.mipmap.ic_reading_settings);
        actionBarIcon.setMinimumHeight(56);
        actionBarIcon.setMinimumWidth(56);

        String contentName = getIntent().getStringExtra(Constants.EXTRA_CONTENT_NAME);
        // Titles longer than 30 characters are cut to the first 30 plus " ...", so a 35-character
        // name shows 30 characters and then the suffix.
        if (contentName.length() > 30) {
            contentName = contentName.substring(0, 30) + " ...";
        }
        tvActionBarTitle.setText(contentName);

        renderScoreAndTime();

        fontSeekbar.setMax(maxFont);
        fontSeekbar.setMin(minFont);

        int iFontSize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        fontSeekbar.setProgress(iFontSize);
        tvFontSizePoints.setText(String.valueOf(iFontSize) + "px");


        renderResults();

        MpscLibraryApplication.getInstance().trackActivity(TestResultActivity.class.getSimpleName());
    }

    /**
     * The score shows correct over total, for example "7/10". The time text comes straight from
     * the EXTRA_TEST_TIMER extra.
     */
    private void renderScoreAndTime() {
        int correctQuestions = getCorrectQuestions();
        int totalQuestion = mLoadQuestions.size();

        tvScoreValue.setText(correctQuestions + "/" + totalQuestion);
        tvTimeValue.setText(getIntent().getStringExtra(Constants.EXTRA_TEST_TIMER));
    }

    /**
     * A question with a null correct option counts as correct, so dropped questions are awarded.
     * An empty correct option never counts. Otherwise it counts only when the parsed option equals
     * the user's answer, so unattempted answers (0) never match options 1 to 4.
     */
    private int getCorrectQuestions() {
        int iCorrectAns = 0;
        for (QuestionsDto queObj : mLoadQuestions) {
            // Example: correct options "3", "", null and "2" with answers 3, 1, 0 and 0 give 2.
            // The first matches, the second is empty, the third is null and counts, and the fourth
            // is unattempted.
            if (queObj.getQues_corrOpt() != null &&
                    (queObj.getQues_corrOpt().length() == 0 || Integer.parseInt(queObj.getQues_corrOpt()) != queObj.getUserAns())) {
                continue;
            } else {
                iCorrectAns++;
            }
        }
        return iCorrectAns;
    }

    @Override
    public void initListeners() {

        // Back and Exit both just close the screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Dims the results to half opacity while the sheet is open, half open, being dragged or
        // settling, and restores full opacity when it is collapsed or hidden.
        fontBottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        rlContentContainer.setAlpha(1);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        rlContentContainer.setAlpha(.5f);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        rlContentContainer.setAlpha(.5f);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        rlContentContainer.setAlpha(1);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        rlContentContainer.setAlpha(.5f);
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        rlContentContainer.setAlpha(.5f);
                        break;
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Each font button saves its id (1 system, 2 Balbharati, 3 Mukta), closes the sheet and
        // rebuilds the rows, so applySettings picks up the new id.
        rbSystemFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 1);
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                renderResults();
            }
        });

        rbBalbharatiFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 2);
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                renderResults();
            }
        });

        rbMuktaFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 3);
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                renderResults();
            }
        });

        fontSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Fires on each progress change. Every call saves the size and rebuilds all rows.
            @Override
            public void onSeeking(SeekParams seekParams) {
                // applySettings and getTextView read the stored size during the rebuild, so the
                // size is saved before renderResults is called.
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_SIZE, seekParams.progress);
                tvFontSizePoints.setText(Html.fromHtml(String.valueOf(seekParams.progress) + "px"));
                renderResults();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // Letting go of the bar closes the sheet.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }
}
