package com.galtevio.goodcraftsman.ui.activity.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.BaseActivity;

/**
 * Shows the web page mWebUrl under the title mWebTitle (agreements, articles, the pay page).
 * Back steps back through the pages opened here, then closes; with titleType 2 (the pay page)
 * it closes at once, so a payment step is never shown again.
 */
public class WebUIActivity extends BaseActivity {

    private WebView mWebView;
    private int titleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_ui_activity);
        String title = getIntent().getStringExtra("mWebTitle");
        String url = getIntent().getStringExtra("mWebUrl");
        // Defaults to 1 when absent, so back steps through the history unless the caller passes 2.
        titleType = getIntent().getIntExtra("titleType", 1);
        // A null or empty extra shows an empty title.
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        // Replaces the finish listener the base class set when the content was set, so the back
        // button follows the same rules as the back key.
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page's width to the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Links open in this view rather than in another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // With no url nothing loads and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (titleType != 2 && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
