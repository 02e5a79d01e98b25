/*
 * Shows the terms and conditions as an HTML page bundled in the app's assets, inside a WebView.
 * Long press and its haptic feedback are turned off, and page alerts are answered without a
 * dialog. The toolbar title is set through the inherited setupToolBar.
 */
package com.bridatix.MPSC.Library.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;

public class TermsAndConditionsActivity extends BaseActivity implements BaseInterface {
    private TextView tvActionBarTitle;
    private WebView termsAndConditionsWebview;
    private WebSettings mWebSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditons_activity);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        termsAndConditionsWebview = findViewById(R.id.termsAndConditionsWebview);
    }

    @Override
    public void initData() {
        // Without a WebChromeClient the alert handler below would not be installed.
        termsAndConditionsWebview.setWebChromeClient(new MyWebChromeClient());

        // Returning false reports the long click as not consumed; setLongClickable(false) below is
        // what keeps it from starting.
        termsAndConditionsWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // To disable the long press action of webview.
        termsAndConditionsWebview.setLongClickable(false);
        termsAndConditionsWebview.setHapticFeedbackEnabled(false);
        termsAndConditionsWebview.setLongClickable(false);
        termsAndConditionsWebview.setHapticFeedbackEnabled(false);
        mWebSettings = termsAndConditionsWebview.getSettings();

        // Looks up html/sample.html inside the app's assets.
        LoadHtmlData("sample.html");

        setupToolBar(getString(R.string.terms_and_conditions_txt));
        MpscLibraryApplication.getInstance().trackActivity(TermsAndConditionsActivity.class.getSimpleName());
    }

    private void LoadHtmlData(String fileName) {
        termsAndConditionsWebview.loadUrl("file:///android_asset/html/" + fileName);
    }

    @Override
    public void initListeners() {
    }

    /**
     * Returning true from onJsAlert marks the alert as handled, so the page's alerts never show a
     * dialog; confirming the result lets the page's script go on.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            result.confirm();
            return true;
        }
    }
}
