/*
 * Builds a review screen for a finished practice set, with one card per question from the shared
 * list Constants.mLoadQuestions. Each card shows the exam tag, the question, the user's choice
 * coloured by correctness, the correct option and the explanation, plus an image and a table read
 * from a downloaded content database named in the intent. A bottom sheet offers three fonts and a
 * size slider. Each choice is written to AppSharedPreferance and then renderResults rebuilds every
 * card, and applySettings and getTextView read the stored values back. onCreate runs initUI,
 * initData and initListeners in that order, because initData needs the looked-up views and
 * initListeners needs the fontBottomSheet that initData creates.
 */
package com.bridatix.MPSC.Library.activity;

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
import android.view.ViewGroup;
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
 * The fields question, userOpt, correctOpt, explinataion, explinataionTitle, questionImage and
 * layoutTable are reassigned on every pass of the renderResults loop. Between passes they point at
 * the card being built, and applySettings and setTabularData style that card through them.
 */
public class PractiseResultActivity extends BaseActivity implements BaseInterface {
    private FrameLayout rlContentContainer;
    private FrameLayout fontBottomSheetLayout;
    private BottomSheetBehavior fontBottomSheet;
    private ImageView actionBarIcon, ivBack;
    private TextView tvActionBarTitle;
    private TextView tvExit, tvExamField;
    private LinearLayout resultContainer, dynamicResultContent;
    private TextView question, userOpt, correctOpt, explinataion, explinataionTitle, tvFontSizePoints;
    private RadioButton rbMuktaFont, rbSystemFont, rbBalbharatiFont;
    private IndicatorSeekBar fontSeekbar;
    private RelativeLayout rlCssColorSettings;
    /**
     * DEFAULT_FONT is only a marker that selects a null typeface, which keeps the system font. The
     * other two values are asset file names handed to Typeface.createFromAsset.
     */
    private String DEFAULT_FONT = "default", MUKTA_FONT = "Mukta-Regular.ttf", BALBHARAHTI_FONT = "BalBharatiDev03.TTF";
    /**
     * These bound the size slider. applySettings sets them again on each card pass.
     */
    private int maxFont = 30, minFont = 15;
    /**
     * Starts as the Balbharati asset and changes only inside applySettings, when the stored font
     * id is 1, 2 or 3.
     */
    private String mApplyFont = BALBHARAHTI_FONT;
    private AppSharedPreferance appSharedPreferance;
    /**
     * Holds the same list object as Constants.mLoadQuestions, because plain assignment in
     * renderResults copies only the reference.
     */
    private ArrayList<QuestionsDto> mLoadQuestions;
    private ImageView questionImage;
    private TableLayout layoutTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disabled Screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The layout must be inflated before initUI, since every findViewById there searches it.
        setContentView(R.layout.practise_result_activity_container);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        tvExit = findViewById(R.id.tvExit);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        actionBarIcon = findViewById(R.id.actionBarIcon);
        rlContentContainer = findViewById(R.id.rlContentContainer);
        dynamicResultContent = findViewById(R.id.dynamicResultContent);
        resultContainer = findViewById(R.id.resultContainer);
        rbSystemFont = findViewById(R.id.rbSystemFont);
        rbMuktaFont = findViewById(R.id.rbMukta);
        rbBalbharatiFont = findViewById(R.id.ebBalbharati);
        fontBottomSheetLayout = findViewById(R.id.standardBottomSheet);
        rlCssColorSettings = findViewById(R.id.rlCssColorSettings);
        fontSeekbar = findViewById(R.id.seekBar);
        tvFontSizePoints = findViewById(R.id.tvFontSizePoints);
        ivBack = findViewById(R.id.ivBack);
    }

    @Override
    public void initData() {
        // Records this screen's simple class name with the application object and starts an
        // analytics sync when the screen opens.
        MpscLibraryApplication.getInstance().trackActivity(PractiseResultActivity.class.getSimpleName());
        EpAnalyticsUtils epAnalyticsUtils = new EpAnalyticsUtils(PractiseResultActivity.this);
        epAnalyticsUtils.syncAnalytics();

        appSharedPreferance = new AppSharedPreferance(PractiseResultActivity.this);
        rlCssColorSettings.setVisibility(View.GONE);
        // A peek height of 0 makes the collapsed sheet take no visible height. With hideable off
        // the sheet collapses out of sight rather than entering STATE_HIDDEN.
        fontBottomSheet = BottomSheetBehavior.from(fontBottomSheetLayout);
        fontBottomSheet.setPeekHeight(0);
        fontBottomSheet.setHideable(false);
        actionBarIcon.setVisibility(View.VISIBLE);
        actionBarIcon.setImageResource(R.mipmap.ic_reading_settings);
        actionBarIcon.setMinimumHeight(56);
        actionBarIcon.setMinimumWidth(56);
        String title = getIntent().getStringExtra(Constants.EXTRA_CONTENT_NAME);
        // Long titles are cut to 30 characters plus " ...". For example, a 42-character title is
        // shown as its first 30 characters followed by " ...", which is 34 characters in all.
        if (title.length() > 30) {
            title = title.substring(0, 30) + " ...";
        }
        tvActionBarTitle.setText(title);
        // The range is set before the progress, so the stored size is placed inside the 15 to 30
        // range.
        fontSeekbar.setMax(maxFont);
        fontSeekbar.setMin(minFont);
        int fontSize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        fontSeekbar.setProgress(fontSize);
        tvFontSizePoints.setText(String.valueOf(fontSize) + "px");
        renderResults();

    }


    /**
     * Rebuilds every result card from scratch. It runs once at start and again after each font
     * pick and each slider movement.
     */
    private void renderResults() {
        mLoadQuestions = Constants.mLoadQuestions;
        // Clearing first keeps a re-render from stacking a second set of cards below the first.
        dynamicResultContent.removeAllViews();
        for (int i = 0; i < mLoadQuestions.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The card is inflated without a parent and attached only by the addView at the end of
            // this pass.
            final View userDefinedLayout = inflater.inflate(R.layout.practise_result_component, null);
            question = userDefinedLayout.findViewById(R.id.tvQuestion);
            tvExamField = userDefinedLayout.findViewById(R.id.tvExamField);
            userOpt = userDefinedLayout.findViewById(R.id.tvYourAnswer);
            correctOpt = userDefinedLayout.findViewById(R.id.tvCorrectAnswer);
            explinataion = userDefinedLayout.findViewById(R.id.tvExplanationDesc);
            explinataionTitle = userDefinedLayout.findViewById(R.id.tvExplanation);
            questionImage = userDefinedLayout.findViewById(R.id.questionImage);
            layoutTable = userDefinedLayout.findViewById(R.id.layoutTable);
            TextView seperator = userDefinedLayout.findViewById(R.id.seperator);

            String strExamField = mLoadQuestions.get(i).getQues_exam();
            if (strExamField != null) {
                tvExamField.setText(strExamField);
                tvExamField.setVisibility(View.VISIBLE);
            } else {
                tvExamField.setVisibility(View.GONE);
            }
            // Questions are numbered from 1, so the first item reads "1." followed by two spaces
            // and the question. Html.fromHtml renders any markup in the stored text.
            question.setText(Html.fromHtml((i + 1) + ".  " + mLoadQuestions.get(i).getQues_desc()));
            // With no explanation, its text, its title and the separator are all hidden together,
            // so the card leaves no empty gap.
            if (mLoadQuestions.get(i).getQues_explanation() == null || TextUtils.isEmpty(mLoadQuestions.get(i).getQues_explanation())) {
                explinataion.setVisibility(View.GONE);
                explinataionTitle.setVisibility(View.GONE);
                seperator.setVisibility(View.GONE);
            } else {
                explinataion.setText(Html.fromHtml("स्पष्टीकरण : " + mLoadQuestions.get(i).getQues_explanation()));
            }
            String correctAnswer = mLoadQuestions.get(i).getQues_corrOpt();
            // A null or empty correct option is parsed as 0. A null one marks a dropped question,
            // and the branches below test correctAnswer rather than this number.
            int correctOption = Integer.parseInt(correctAnswer != null && correctAnswer.length() > 0 ? correctAnswer : "0");
            // Three cases apply. A null correct option shows the dropped message, a stored user
            // answer of 0 shows "Not Attempted" in the wrong-answer colour, and otherwise the
            // chosen option's text is shown. For example, if the correct option is "3", a user
            // answer of 3 gets the correct colour and a user answer of 2 shows option 2 in the
            // wrong colour.
            if (correctAnswer == null) {
                userOpt.setText(Html.fromHtml(getString(R.string.this_question_is_droped)));
                userOpt.setTextColor(ContextCompat.getColor(PractiseResultActivity.this, R.color.practice_component_correct_ans_txt));
            } else if (mLoadQuestions.get(i).getUserAns() == 0) {
                userOpt.setText(Html.fromHtml("तुमचा पर्याय : " + "Not Attempted"));
                userOpt.setTextColor(ContextCompat.getColor(PractiseResultActivity.this, R.color.test_result_component_wrong_ans_txt));
            } else {
                // Numbers outside 1 to 4 come back from getUserAnsFromOption as an empty string,
                // so the label then shows only its prefix.
                int mUserAnswer = mLoadQuestions.get(i).getUserAns();
                String userAnswer = getUserAnsFromOption(i, mUserAnswer);
                userOpt.setText(Html.fromHtml("तुमचा पर्याय : " + userAnswer));
                if (mUserAnswer == correctOption) {
                    userOpt.setTextColor(ContextCompat.getColor(PractiseResultActivity.this, R.color.practice_component_correct_ans_txt));
                } else {
                    userOpt.setTextColor(ContextCompat.getColor(PractiseResultActivity.this, R.color.test_result_component_wrong_ans_txt));
                }
            }
            // An empty correct option matches neither branch. In that case correctOpt keeps the
            // text and colour given by the layout.
            if (correctAnswer != null && correctAnswer.length() > 0) {
                String correctOptDesc = getUserAnsFromOption(i, correctOption);
                correctOpt.setText(Html.fromHtml("अचूक पर्याय : " + correctOptDesc));
                correctOpt.setTextColor(ContextCompat.getColor(PractiseResultActivity.this, R.color.practice_component_correct_ans_txt));
            } else if (correctAnswer == null) {
                correctOpt.setText(getString(R.string.this_question_is_droped));
                correctOpt.setTextColor(ContextCompat.getColor(PractiseResultActivity.this, R.color.practice_component_correct_ans_txt));
            }

            //open the downloaded content database.
            String contentDbName = getIntent().getStringExtra(Constants.EXTRA_DB_NAME);
            // A helper is created on every loop pass, using the database name carried in the
            // intent.
            DatabaseHelperForDownloadedDb dbHelperForDownloadedDb = new DatabaseHelperForDownloadedDb(PractiseResultActivity.this, contentDbName);

            //get data from image table.
            String imageId = mLoadQuestions.get(i).getImage_id();
            // When an image id exists but no row or no content is found, the visibility is left
            // unchanged and keeps the layout's default.
            if (imageId != null) {
                ImageDto imageDto = dbHelperForDownloadedDb.getImageWithId(imageId);
                if (imageDto != null && imageDto.getContent() != null) {
                    // The image is stored as Base64 text.
                    byte[] decoded = Base64.decode(imageDto.getContent(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    questionImage.setImageBitmap(bitmap);
                    questionImage.setVisibility(View.VISIBLE);
                }
            } else {
                questionImage.setVisibility(View.GONE);
            }

            // Runs after this card's fields are assigned, so the stored font and size reach this
            // card's five text views. It must run before setTabularData because the table cells
            // read mApplyFont.
            applySettings();

            //get data from tabular table.
            String tabularId = mLoadQuestions.get(i).getTabular_id();
            if (tabularId != null) {
                TabularDto tabularDto = dbHelperForDownloadedDb.getTabularDataWithId(tabularId);
                // getTextView reads mApplyFont, which applySettings above has set for this card.
                setTabularData(tabularDto);
                // The table is shown whenever an id exists, even if the lookup returned null and
                // setTabularData left the table empty.
                layoutTable.setVisibility(View.VISIBLE);
            } else {
                layoutTable.setVisibility(View.GONE);
            }
            dynamicResultContent.addView(userDefinedLayout);
        }
    }


    /**
     * Clears the table, then adds a bold header row only when both column names are present. It
     * then adds up to five data rows, each only when both of its cells are non-null. For example,
     * if A1/B1 and A3/B3 are set but A2 is null, rows 1 and 3 appear in order with no gap.
     */
    private void setTabularData(TabularDto tabularDto) {
        layoutTable.removeAllViews();
        if (tabularDto != null) {
            if (tabularDto.getColumnA() != null && tabularDto.getColumnB() != null) {
                addHeaders(tabularDto.getColumnA(), tabularDto.getColumnB());
            }
            if (tabularDto.getA1() != null && tabularDto.getB1() != null) {
                addData(tabularDto.getA1(), tabularDto.getB1());
            }
            if (tabularDto.getA2() != null && tabularDto.getB2() != null) {
                addData(tabularDto.getA2(), tabularDto.getB2());
            }
            if (tabularDto.getA3() != null && tabularDto.getB3() != null) {
                addData(tabularDto.getA3(), tabularDto.getB3());
            }
            if (tabularDto.getA4() != null && tabularDto.getB4() != null) {
                addData(tabularDto.getA4(), tabularDto.getB4());
            }
            if (tabularDto.getA5() != null && tabularDto.getB5() != null) {
                addData(tabularDto.getA5(), tabularDto.getB5());
            }
        }
    }

    /**
     * Adds one data row to the current card's table. The left and right cells get view ids 1 and
     * 2.
     */
    public void addData(String colmnA, String colmnB) {

        TableRow tableRow = new TableRow(this);
        tableRow.setLayoutParams(getLayoutParams());
        tableRow.addView(getTextView(1, colmnA, ViewGroup.LayoutParams.MATCH_PARENT, Typeface.NORMAL, ContextCompat.getColor(PractiseResultActivity.this, R.color.white_color)));
        tableRow.addView(getTextView(2, colmnB, ViewGroup.LayoutParams.MATCH_PARENT, Typeface.NORMAL, ContextCompat.getColor(PractiseResultActivity.this, R.color.white_color)));
        layoutTable.addView(tableRow, getTblLayoutParams());
    }

    /**
     * Row parameters wrap their content and leave a 2-pixel margin on every side.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2, 2, 2, 2);
        return layoutParams;
    }

    private TableRow.LayoutParams getRowLayoutParams() {
        return new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds the header row. Both cells use view id 0 and a bold typeface.
     */
    public void addHeaders(String colmnA, String colmnB) {
        TableRow tableRow = new TableRow(this);
        tableRow.setLayoutParams(getLayoutParams());
        tableRow.addView(getTextView(0, colmnA, ViewGroup.LayoutParams.MATCH_PARENT, Typeface.BOLD, Color.WHITE));
        tableRow.addView(getTextView(0, colmnB, ViewGroup.LayoutParams.MATCH_PARENT, Typeface.BOLD, Color.WHITE));
        layoutTable.addView(tableRow, getTblLayoutParams());
    }

    /**
     * Builds one table cell. Its width is 40% of the screen width, so a 1080-pixel-wide screen
     * gives 432 pixels. The text is upper-cased, the size comes from the stored preference, and
     * the font is the one last chosen in applySettings. The cell has 40-pixel padding and the
     * bordered drawable as its background.
     */
    private TextView getTextView(int id, String title, int width, int typeface, int bgColor) {
        TextView tv = new TextView(this);
        tv.setWidth(Math.round(EasyPadhaiUtils.getScreenWidth(PractiseResultActivity.this) * 0.4f));
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextSize(appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE));
        tv.setTextColor(Color.BLACK);
        tv.setPadding(40, 40, 40, 40);
        tv.setElegantTextHeight(true);
        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(false);
        tv.setTypeface(mApplyFont.equals(DEFAULT_FONT) ? null : Typeface.createFromAsset(getAssets(), mApplyFont));
        tv.setBackground(getDrawable(R.drawable.table_boarder));
        tv.setLayoutParams(getRowLayoutParams());

        return tv;
    }

    /**
     * Maps option numbers 1 to 4 to the matching option text of the question at index. Any other
     * number, including 0, falls through and returns the empty string.
     */
    private String getUserAnsFromOption(int index, int optionNumber) {

        String option = "";

        switch (optionNumber) {

            case 1:
                option = mLoadQuestions.get(index).getQues_opt1();
                break;

            case 2:
                option = mLoadQuestions.get(index).getQues_opt2();
                break;

            case 3:
                option = mLoadQuestions.get(index).getQues_opt3();
                break;

            case 4:
                option = mLoadQuestions.get(index).getQues_opt4();
                break;
        }

        return option;
    }

    @Override
    public void initListeners() {
        // Both the back arrow and the exit text simply close the screen.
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
            public void onClick(View v) {
                // The settings icon opens the font sheet fully.
                fontBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        fontBottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The content behind the sheet is dimmed to half opacity while the sheet is open,
                // half open, dragged or settling. It returns to full opacity when the sheet is
                // collapsed or hidden.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        rlContentContainer.setAlpha(1f);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        rlContentContainer.setAlpha(0.5f);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        rlContentContainer.setAlpha(1f);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        rlContentContainer.setAlpha(0.5f);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        rlContentContainer.setAlpha(0.5f);
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        rlContentContainer.setAlpha(0.5f);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Each font button stores its id (1 for system, 2 for Balbharati, 3 for Mukta) and
        // collapses the sheet. The re-render then maps the id back to a font through
        // applySettings.
        rbSystemFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 1);
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                renderResults();
            }
        });
        rbBalbharatiFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 2);
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                renderResults();
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });
        rbMuktaFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 3);
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                renderResults();
                fontBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        fontSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Every progress step stores the new size and rebuilds all cards, so the text and
                // the label update while the finger moves.
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_SIZE, seekParams.progress);
                tvFontSizePoints.setText(String.valueOf(seekParams.progress) + "px");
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

    private void applySettings() {
        // Any stored id other than 1, 2 or 3 leaves mApplyFont at its last value, which is
        // Balbharati until a valid id has been applied.
        int saveFontId = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_ID);
        // The Balbharati button, the font used while no id is stored, is checked first, and a
        // matching case below then checks its own button instead.
        rbBalbharatiFont.setChecked(true);
        switch (saveFontId) {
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
        // A fresh typeface is loaded from assets on every call, which means once per card on each
        // render.
        Typeface typeface = mApplyFont.equals(DEFAULT_FONT) ? null : Typeface.createFromAsset(getAssets(), mApplyFont);
        question.setTypeface(typeface);
        correctOpt.setTypeface(typeface);
        userOpt.setTypeface(typeface);
        explinataion.setTypeface(typeface);
        explinataionTitle.setTypeface(typeface);
        // The size is applied to the card's five text views. The exam tag keeps its layout size.
        int fontSize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        question.setTextSize(fontSize);
        correctOpt.setTextSize(fontSize);
        userOpt.setTextSize(fontSize);
        explinataion.setTextSize(fontSize);
        explinataionTitle.setTextSize(fontSize);
        // The slider range, position and label are reset from the stored size on every card pass,
        // so after a render they show the saved value.
        fontSeekbar.setMax(maxFont);
        fontSeekbar.setMin(minFont);
        int fontSizeProgress = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        fontSeekbar.setProgress(fontSizeProgress);
        tvFontSizePoints.setText(String.valueOf(fontSizeProgress) + "px");
    }
}
