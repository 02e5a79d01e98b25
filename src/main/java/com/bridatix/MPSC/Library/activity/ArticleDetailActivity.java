/*
 * Shows one stored article in a WebView and lets the reader change font, colour theme and text
 * size from a bottom sheet. onCreate wires the views, initData loads the article by the content id
 * and database name passed in the intent, and initListeners attaches handlers and does the first
 * render. Each render rebuilds a full HTML page from the article's stored head and body plus a
 * chosen CSS asset and font file, with every choice read back from shared preferences. A Next
 * button relaunches this same activity on the following article, limited for non-premium users by
 * a stored counter. Reading time is measured with a stopwatch and queued as an analytics record on
 * leaving, and non-premium users may see an interstitial ad and a no-internet dialog.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.db.DatabaseHelperForDownloadedDb;
import com.bridatix.MPSC.Library.dto.ArticleContent;
import com.bridatix.MPSC.Library.dto.EPAnalytics;
import com.bridatix.MPSC.Library.epanalytics.EpAnalyticsUtils;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;
import com.bridatix.MPSC.Library.utils.ConnectionReceiver;
import com.bridatix.MPSC.Library.utils.Constants;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;
import com.bridatix.MPSC.Library.utils.StopWatch;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class ArticleDetailActivity extends BaseActivity implements BaseInterface, ConnectionReceiver.ConnectionReceiverListener {
    private WebView webview;
    /**
     * Static, so every instance of this activity shares it and the static getStyledFont can reach
     * it; it stays null until initListeners assigns it from the WebView.
     */
    private static WebSettings mWebSettings;
    private static AppSharedPreferance appSharedPreferance;
    private ArticleContent articleContent, nextArticleContent;
    private String contentId, dbName;
    private BottomSheetBehavior bottomSheetBehavior;
    private EpAnalyticsUtils epAnalyticsUtils;
    private TextView blackCircle, greyCircle, blueCircle, tvFontSizePoints;
    private IndicatorSeekBar fontSeekbar;
    private RadioButton rbSystemFont, rbMuktaFont, rbBalbharatiFont;
    private InterstitialAd mInterstitialAd;
    /**
     * Next moves left for a non-premium user; it is written back to shared preferences after each
     * use, so the limit carries over when the activity relaunches itself.
     */
    private int nextCountForFreeUser;

    private AlertDialog mInternetDialog;
    private AlertDialog.Builder builder;

    private TextView tvActionBarTitle;
    private MaterialButton btArticleNext;
    private ImageView actionBarIcon;
    private FrameLayout mBottomSheetLayout;
    private RelativeLayout rlContentContainer;

    private String analyticsTime;

    private String DEFAULT_FONT = "default";
    /**
     * Bounds of the font-size seek bar; the chosen value is also used as the WebView default font
     * size and shown with a px suffix.
     */
    private int maxFont = 30;
    private int minFont = 15;
    private String MUKTA_FONT = "Mukta-Regular.ttf";
    private String BALBHARAHTI_FONT = "BalBharatiDev03.TTF";
    private String DAY_CSS = "day.css";
    private String NIGHT_CSS = "night.css";
    private String PALE_CSS = "pale.css";

    /**
     * Started in initData and stopped in saveAnalytics; its elapsed seconds become the reading
     * time recorded for this article.
     */
    private StopWatch stopWatch = new StopWatch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the article out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.article_detail_container_activity);
        // initData must run before initListeners: it loads articleContent, creates the bottom
        // sheet behaviour and reads the free-user counter, all of which the listeners and the
        // first render depend on.
        initUI();
        initData();
        initListeners();
    }


    @Override
    public void initUI() {
        //actionbar
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        btArticleNext = (MaterialButton) findViewById(R.id.btArticleNext);

        actionBarIcon = (ImageView) findViewById(R.id.actionBarIcon);
        mBottomSheetLayout = (FrameLayout) findViewById(R.id.standardBottomSheet);
        rlContentContainer = (RelativeLayout) findViewById(R.id.rlContentContainer);

        rbSystemFont = (RadioButton) findViewById(R.id.rbSystemFont);
        rbMuktaFont = (RadioButton) findViewById(R.id.rbMukta);
        rbBalbharatiFont = (RadioButton) findViewById(R.id.ebBalbharati);
        webview = (WebView) findViewById(R.id.webview);
        blackCircle = (TextView) findViewById(R.id.blackCircle);
        greyCircle = (TextView) findViewById(R.id.greyCircle);
        blueCircle = (TextView) findViewById(R.id.blueCircle);
        fontSeekbar = (IndicatorSeekBar) findViewById(R.id.seekBar);
        tvFontSizePoints = (TextView) findViewById(R.id.tvFontSizePoints);
    }


    @Override
    public void initData() {
        //start timer
        stopWatch.start();

        appSharedPreferance = new AppSharedPreferance(this);

        epAnalyticsUtils = new EpAnalyticsUtils(this);

        // Captured when the article opens, so the analytics record carries the start time while
        // the stopwatch supplies the duration.
        analyticsTime = EpAnalyticsUtils.getCurrentTimeStamp();

        MpscLibraryApplication.getInstance().trackActivity(ArticleDetailActivity.class.getSimpleName());

        contentId = getIntent().getStringExtra(Constants.EXTRA_CONTENT_ID);
        dbName = getIntent().getStringExtra(Constants.EXTRA_DB_NAME);


        // A stored 0 is treated as first use and seeded with 6. Because the click handler only
        // decrements while the count is above 1, the stored value bottoms out at 1 and is never
        // reset to 6 again.
        nextCountForFreeUser = appSharedPreferance.getInt("SP_FREE_USER_ALLOW_NEXT_FEATURE");
        if (nextCountForFreeUser == 0) {
            appSharedPreferance.addInt("SP_FREE_USER_ALLOW_NEXT_FEATURE", 6);
            nextCountForFreeUser = 6;
        }

        DatabaseHelperForDownloadedDb db = new DatabaseHelperForDownloadedDb(this, dbName);

        articleContent = db.getArticleWithId(contentId);

        setupToolBar(articleContent.getName());


        setAdsonSoftBack();

        actionBarIcon.setVisibility(View.VISIBLE);
        actionBarIcon.setImageResource(R.mipmap.ic_reading_settings);
        actionBarIcon.setMinimumHeight(56);
        actionBarIcon.setMinimumWidth(56);

        // set bottom sheet layout programamatically
        bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetLayout);
        // A peek height of 0 with hiding disabled keeps the collapsed sheet fully off screen; the
        // reading-settings icon is the only way it is opened.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setHideable(false);

        // The next content is looked up at contentId + 1, so contentId must parse as an int. Next
        // is offered only when that content exists and is an article, content type "0".
        nextArticleContent = db.getNextContentId(String.valueOf(Integer.parseInt(contentId) + 1));

        if (nextArticleContent.getId() != null && "0".equals(nextArticleContent.getContent_type())) {
            btArticleNext.setVisibility(View.VISIBLE);
            String Name = nextArticleContent.getName();
            String[] arr = Name.split(" ");
            // Button title is the next item's local id plus a shortened name. For example, local
            // id 12 with name "Indian Constitution Basics" gives "12 Indian Constitution...", and
            // the name "History" gives "12 History". An empty name splits into one empty word,
            // giving just "12 ".
            String strNextButtonTitle = nextArticleContent.getLocal_id() + " ";

            // single-word name: take that word
            if (arr != null) {
                if (arr.length == 1) {
                    strNextButtonTitle += arr[0];
                }
            }

            // longer name: take the first two words
            if (arr != null) {
                if (arr.length > 1) {
                    strNextButtonTitle += arr[0] + " " + arr[1] + "...";
                }
            }

            btArticleNext.setText(getString(R.string.next_article_prefix) + strNextButtonTitle);
        } else {
            btArticleNext.setVisibility(View.GONE);
        }

        //ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit));
        // Loading starts as soon as the article opens, so the ad has the reading time to become
        // ready; showInterstialAd skips it if it is still loading.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        //nointernet popup
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_popup, null);
        MaterialButton btContinue = (MaterialButton) dialogView.findViewById(R.id.btContinue);

        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue opens the premium screen without dismissing the dialog; only
                // hideNoInternetDialog closes it.
                Intent prepareIntent = new Intent(ArticleDetailActivity.this, PremiumActivity.class);
                startActivity(prepareIntent);


            }
        });

        builder = new AlertDialog.Builder(this);
        // Not cancellable by back or an outside tap, so the dialog stays until connectivity
        // returns.
        builder.setCancelable(false);
        builder.setView(dialogView);
        // show() is how the builder creates the dialog instance; dismissing it straight away
        // leaves a ready dialog that the network handlers can show and hide later.
        mInternetDialog = builder.show();
        mInternetDialog.dismiss();
    }

    private void setAdsonSoftBack() {
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics are saved before finish so the stopwatch is stopped and the record is
                // queued while this activity is still alive.
                saveAnalytics();
                showInterstialAd();
                finish();
            }
        });


    }

    private void hideNoInternetDialog() {
        // Premium users, with the stored flag "1", are never shown the dialog, so they can keep
        // reading offline. Any exception thrown by dismiss is printed and otherwise ignored.
        if (!appSharedPreferance.getString("SP_USER_USER_IS_PREMIUM").equals("1")) {
            try {
                if (mInternetDialog != null) {
                    mInternetDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showNoInternetDialog() {
        if (!appSharedPreferance.getString("SP_USER_USER_IS_PREMIUM").equals("1")) {
            try {
                if (mInternetDialog != null) {
                    mInternetDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initListeners() {

        btArticleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (nextArticleContent.getId() != null) {

                    if (appSharedPreferance.getString("SP_USER_USER_IS_PREMIUM").equals("1")) {

                        moveNextArticle();
                    } else {

                        // With the seeded count of 6, the clicks leave 5, 4, 3, 2 and 1, each
                        // shown in a toast and stored, so a free user gets five Next moves. Once
                        // the count is 1, clicks only show the premium-only toast.
                        if (nextCountForFreeUser > 1) {
                            nextCountForFreeUser = nextCountForFreeUser - 1;
                            Toast.makeText(ArticleDetailActivity.this, getString(R.string.article_next_for_free_users,
                                    String.valueOf(nextCountForFreeUser)), Toast.LENGTH_LONG).show();
                            appSharedPreferance.addInt("SP_FREE_USER_ALLOW_NEXT_FEATURE", nextCountForFreeUser == 0 ? -1 : nextCountForFreeUser);
                            moveNextArticle();
                        } else {
                            Toast.makeText(ArticleDetailActivity.this, R.string.article_next_for_premium_user_only, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        actionBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding the sheet triggers the callback below, which dims the article.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // The article is dimmed to half opacity while the sheet is anywhere other than
                // collapsed or hidden, and restored to full opacity when it closes.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        rlContentContainer.setAlpha(1f);

                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        rlContentContainer.setAlpha(0.5f);

                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        rlContentContainer.setAlpha(0.5f);

                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        rlContentContainer.setAlpha(0.5f);

                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        rlContentContainer.setAlpha(1f);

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

        rbSystemFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Font ids written here are 1 system, 2 Balbharati and 3 Mukta; getFontName maps
                // them back to file names and ticks the matching radio button.
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 1);
                LoadHtmlData(getFontName(), getCssName());
            }
        });

        rbBalbharatiFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 2);
                LoadHtmlData(getFontName(), getCssName());
            }
        });

        rbMuktaFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_ID, 3);
                LoadHtmlData(getFontName(), getCssName());
            }
        });

        webview.setWebChromeClient(new MyWebChromeClient());

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        blackCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CSS ids map in getCssName as 1 to night.css (black circle), 2 to day.css (grey)
                // and 3 to pale.css (blue). Each click re-renders the whole page with the new
                // stylesheet.
                appSharedPreferance.addInt(Constants.SP_SETTINGS_CSS_ID, 1);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                LoadHtmlData(getFontName(), getCssName());
            }
        });

        greyCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSharedPreferance.addInt(Constants.SP_SETTINGS_CSS_ID, 2);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                LoadHtmlData(getFontName(), getCssName());
            }
        });

        blueCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSharedPreferance.addInt(Constants.SP_SETTINGS_CSS_ID, 3);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                LoadHtmlData(getFontName(), getCssName());
            }
        });

        fontSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each drag step stores the size and applies it to the WebView at once without
                // reloading the page; setDefaultFont then reads the stored value back to update
                // the bar and the px label.
                appSharedPreferance.addInt(Constants.SP_SETTINGS_FONT_SIZE, seekParams.progress);
                mWebSettings.setDefaultFontSize(seekParams.progress);
                setDefaultFont();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // The sheet closes when the user lets go of the bar, not while dragging it.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        webview.setLongClickable(false);
        webview.setHapticFeedbackEnabled(false);
        // mWebSettings must be assigned before the first LoadHtmlData, because getStyledFont calls
        // setDefaultFontSize on it.
        mWebSettings = webview.getSettings();
        LoadHtmlData(getFontName(), getCssName());

        // Brings the seek bar range, position and label in line with the stored size when the
        // screen opens.
        setDefaultFont();
    }

    private void moveNextArticle() {
        saveAnalytics();

        // Reuses this activity's own intent and replaces its extras, so the relaunched copy loads
        // the next article from the same database.
        Intent intent = getIntent();
        intent.putExtra(Constants.EXTRA_CONTENT_ID, nextArticleContent.getId());
        intent.putExtra(Constants.EXTRA_CONTENT_NAME, nextArticleContent.getName());
        intent.putExtra(Constants.EXTRA_DB_NAME, dbName);
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The current copy is finished before the new one starts, and the transitions are zeroed,
        // so the switch between articles shows no animation.
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    private void setDefaultFont() {
        fontSeekbar.setMax(maxFont);
        fontSeekbar.setMin(minFont);
        // The stored size is applied as is; setting the progress relies on the seek bar's own
        // handling of values outside 15 to 30.
        int fontsize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        fontSeekbar.setProgress(fontsize);
        tvFontSizePoints.setText(String.valueOf(fontsize) + "px");
    }

    private String getFontName() {

        int fontID = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_ID);

        // An unset or unknown font id falls back to Balbharati without ticking any radio button.
        // Each call also ticks the button for the stored font as a side effect.
        String fontName = BALBHARAHTI_FONT;

        switch (fontID) {
            case 1:
                fontName = DEFAULT_FONT;
                rbSystemFont.setChecked(true);
                break;
            case 2:
                fontName = BALBHARAHTI_FONT;
                rbBalbharatiFont.setChecked(true);
                break;
            case 3:
                fontName = MUKTA_FONT;
                rbMuktaFont.setChecked(true);
                break;
        }

        return fontName;
    }

    private String getCssName() {

        int cssID = appSharedPreferance.getInt(Constants.SP_SETTINGS_CSS_ID);

        // An unset or unknown CSS id falls back to the day theme.
        String cssName = DAY_CSS;

        switch (cssID) {
            case 1:
                cssName = NIGHT_CSS;
                break;
            case 2:
                cssName = DAY_CSS;
                break;
            case 3:
                cssName = PALE_CSS;
                break;
        }

        return cssName;
    }


    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every resume and unregistered in onPause, so the receiver is registered
        // only while the activity is in the foreground.
        registerReceiver(networkChangeReceiver, intentFilter);

        // sync epanalytics
        epAnalyticsUtils.syncAnalytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast re-checks the connection and shows or hides the dialog
            // to match.
            if (EasyPadhaiUtils.checkInternetConnection(ArticleDetailActivity.this)) {
                hideNoInternetDialog();
            } else {
                showNoInternetDialog();
            }
        }
    };


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            showNoInternetDialog();
        } else {
            hideNoInternetDialog();
        }
    }

    private void checkConnection() {
        boolean isConnected = ConnectionReceiver.isConnected();
        if (!isConnected) {
            showNoInternetDialog();
        } else {
            hideNoInternetDialog();
        }
    }


    // swallows JavaScript alerts
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return true;
        }
    }

    private void LoadHtmlData(String fontName, String cssName) {
        String htmlData = formatHtmlData(articleContent.getContent(), fontName, cssName);
        // A transparent WebView background lets the page's CSS theme and the layout behind decide
        // the colour.
        webview.setBackgroundColor(0x00000000);

        // The asset base URL lets the relative stylesheet link such as "day.css" resolve to a
        // bundled asset.
        webview.loadDataWithBaseURL("file:///android_asset/", htmlData,
                "text/html; charset=UTF-8", null, "about:blank");

    }

    private String formatHtmlData(String content, String fontName, String cssName) {

        // The stored content must contain <head>, </head>, <body> and </body>; otherwise indexOf
        // returns -1 and substring throws. The start index keeps the opening tag and the end index
        // drops the closing tag, so "<head><title>T</title></head><body><p>x</p></body>" yields
        // "<head><title>T</title>" and "<body><p>x</p>". The replace calls below strip the opening
        // tags.
        String headContent = content.substring(content.indexOf("<head>"), content.indexOf("</head>"));
        String bodyContent = content.substring(content.indexOf("<body>"), content.indexOf("</body>"));

        headContent = headContent.replace("<head>", "");
        bodyContent = bodyContent.replace("<body>", "");
        // Prints the whole extracted body to standard output each time the page is rendered.
        System.out.println("---------> " + bodyContent);
        String modifiedBody = getStyledFont(bodyContent, headContent, fontName, cssName);
        return modifiedBody;
    }


    /**
     * The stylesheet link comes after the article's own head content, so its rules can override
     * the article's styles. The body uses a CustomFont face loaded from the chosen asset, and
     * font-size medium follows the WebView default size set here from preferences. This method
     * also has a side effect: it updates mWebSettings.
     */
    public static String getStyledFont(String bodyHTML, String headContent, String fontName, String cssName) {
        int fontsize = appSharedPreferance.getInt(Constants.SP_SETTINGS_FONT_SIZE);
        mWebSettings.setDefaultFontSize(fontsize);

        String fullHtml = "<html lang=\"mr\"><head>" +
                " <meta charset=\"utf-8\">" +
                headContent +
                "<link href=\"" + cssName + "\" rel=\"stylesheet\" type=\"text/css\" />" +
                "<style type=\"text/css\">@font-face {font-family: CustomFont;" +
                "src: url(\"file:///android_asset/" + fontName + "\")}" +
                "body {font-family: CustomFont;font-size: medium;text-align: justify;}" +
                "</style></head><body>" +
                bodyHTML + "</body></html>";

        return fullHtml;
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when analytics are saved and the
        // ad is shown.
        super.onBackPressed();
        saveAnalytics();
        showInterstialAd();
    }

    private void saveAnalytics() {

        // stopwatch stop
        stopWatch.stop();


        EPAnalytics epAnalytics = new EPAnalytics();
        epAnalytics.setUserId(appSharedPreferance.getString(Constants.SP_USER_USER_ID));
        epAnalytics.setContentType(Constants.ANALYTICS_CONTENT_TYPE_ARTICLE);
        epAnalytics.setContentId(contentId);
        // Elapsed whole seconds between initData and this call, stored as a string.
        epAnalytics.setContentTime(String.valueOf(stopWatch.getElapsedTimeSecs()));
        epAnalytics.setInternetStatus(EasyPadhaiUtils.checkInternetConnection(this) ? "1" : "0");
        // The literal text "null" is stored, not a Java null, because an article has no result
        // payload.
        epAnalytics.setContentResultJson("null");
        epAnalytics.setTimestamp(analyticsTime);

        // insert analytics
        epAnalyticsUtils.insertAnalytics(epAnalytics);
    }

    private void showInterstialAd() {

        // ad will be shown only if user is not premium
        if (!appSharedPreferance.getString("SP_USER_USER_IS_PREMIUM").equals("1")) {
            if (mInterstitialAd.isLoaded()) {
                Log.d("TAG", "The interstitial   loaded  .");
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }
}
