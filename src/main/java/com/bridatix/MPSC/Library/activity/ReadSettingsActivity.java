/*
 * Lets the user choose one of three reading fonts and a text size, keeps both in shared
 * preferences, and previews the size on a sample text. onCreate must call initUI, initData and
 * initListeners in that order: refreshUI restores the saved font by clicking its radio button
 * before any listener is attached, so the click only checks the button. If the listeners came
 * first, that click would call loadFont, which restarts this screen, on every creation. Picking a
 * font later stores its id (1, 2 or 3) and calls loadFont. Moving the seek bar stores the size and
 * updates the preview at once.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class ReadSettingsActivity extends BaseActivity implements BaseInterface {
    private TextView tvActionBarTitle;
    private AppSharedPreferance appSharedPreferance;
    private IndicatorSeekBar fontSeekbar;
    private TextView tvFontSizePoints, tvPreviewDescription;
    /**
     * Bounds of the size seek bar: sizes run from 15 to 30.
     */
    private int maxFont = 30;
    private int minFont = 15;
    /**
     * Font paths handed to loadFont; the listeners map id 1 to this value, 2 to the BalBharati
     * file and 3 to the Mukta file.
     */
    private String DEFAULT_FONT = "default";
    private String MUKTA_FONT = "Mukta-Regular.ttf";
    private String BALBHARAHTI_FONT = "BalBharatiDev03.TTF";
    private AppCompatRadioButton rbSystemFont, ebBalbharati, rbMukta;
    private RelativeLayout rlCssColorSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_settings_activity);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvPreviewDescription = findViewById(R.id.tvPreviewDescription);
        rbSystemFont = findViewById(R.id.rbSystemFont);
        ebBalbharati = findViewById(R.id.ebBalbharati);
        rbMukta = findViewById(R.id.rbMukta);
        tvFontSizePoints = findViewById(R.id.tvFontSizePoints);
        fontSeekbar = findViewById(R.id.seekBar);
        rlCssColorSettings = findViewById(R.id.rlCssColorSettings);
    }

    @Override
    public void initData() {
        rlCssColorSettings.setVisibility(View.GONE);
        appSharedPreferance = new AppSharedPreferance(ReadSettingsActivity.this);
        tvActionBarTitle.setText(getString(R.string.reading_settings_txt));
        MpscLibraryApplication.getInstance().trackActivity(ReadSettingsActivity.class.getSimpleName());

        setDefaultSelection();
        refreshUI();
        setDefaultFont();
    }

    private void setDefaultSelection() {
    }

    private void setDefaultFont() {
        fontSeekbar.setMax(maxFont);
        fontSeekbar.setMin(minFont);
        // The stored size sets both the bar position and its label, so reopening the screen shows
        // the last value chosen.
        int mStoredFontSize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        fontSeekbar.setProgress(mStoredFontSize);
        tvFontSizePoints.setText(String.valueOf(mStoredFontSize) + "px");
    }

    private void refreshUI() {

        int fontID = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_ID);
        // No default branch: an id other than 1, 2 or 3, such as one never saved, leaves every
        // font button unchecked.
        switch (fontID) {
            case 1:
                rbSystemFont.performClick();
                break;
            case 2:
                ebBalbharati.performClick();
                break;
            case 3:
                rbMukta.performClick();
                break;
        }
        // The preview starts at the stored size, so it matches the seek bar before the user
        // touches it.
        tvPreviewDescription.setTextSize(appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE));
    }

    @Override
    public void initListeners() {

        rbSystemFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button becoming checked acts; the one losing its check in the same
                // group also fires with false and is ignored.
                if (isChecked) {
                    appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 1);
                    loadFont(DEFAULT_FONT);
                }
            }
        });
        ebBalbharati.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 2);
                    loadFont(BALBHARAHTI_FONT);
                }
            }
        });
        rbMukta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 3);
                    loadFont(MUKTA_FONT);
                }
            }
        });
        fontSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each step of a drag is saved at once. For example, dragging to 22 stores 22,
                // shows "22px" and sets the preview text size to 22.
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_SIZE, seekParams.progress);
                tvFontSizePoints.setText(String.valueOf(seekParams.progress) + "px");
                tvPreviewDescription.setTextSize(Float.valueOf(seekParams.progress));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    // Applies the chosen font globally and restarts this screen without animation.
    private void loadFont(String fontPath) {
        // ViewPump.init replaces the app-wide inflation setup, so views inflated afterwards in any
        // screen use the new default font path. Views already on screen keep their old font, hence
        // the restart below.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(fontPath)
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Reusing this screen's own intent keeps any extras it was started with.
        Intent intent = getIntent();
        // Zero transitions around finish and startActivity, plus the no-animation flag, make the
        // restart look like an in-place refresh.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
