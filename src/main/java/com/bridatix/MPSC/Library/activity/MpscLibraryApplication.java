package com.bridatix.MPSC.Library.activity;

import android.app.Application;
import android.util.Log;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.Constants;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * The Application named in the manifest. At start it applies the reading font the user stored
 * under SP_SETTINGS_FONT_ID (1 system, 2 BalBharati, 3 Mukta), so the choice made in the reading
 * settings survives a restart. ReadSettingsActivity.loadFont re-inits ViewPump the same way when
 * the choice changes.
 */
public class MpscLibraryApplication extends Application {

    private static final String TAG = MpscLibraryApplication.class.getSimpleName();
    private static final String MUKTA_FONT = "Mukta-Regular.ttf";
    private static final String BALBHARAHTI_FONT = "BalBharatiDev03.TTF";
    private static MpscLibraryApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        initFont();
    }

    /**
     * Null until onCreate has run.
     */
    public static synchronized MpscLibraryApplication getInstance() {
        return mInstance;
    }

    public void trackActivity(String screenName) {
        // Stands for the analytics tracker service, which is not rebuilt: the screen is only
        // logged.
        Log.d(TAG, "trackActivity: " + screenName);
    }

    private void initFont() {
        int fontId = new AppSharedPreferance(this).getInt(Constants.SP_SETTINGS_FONT_ID);
        // Id 1, and 0 when nothing is stored yet, keep the system font: no default font path.
        String fontPath = null;
        switch (fontId) {
            case 2:
                fontPath = BALBHARAHTI_FONT;
                break;
            case 3:
                fontPath = MUKTA_FONT;
                break;
        }
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(fontPath)
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }
}
