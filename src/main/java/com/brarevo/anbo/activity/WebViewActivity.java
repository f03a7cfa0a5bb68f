/*
 * Shows a web page whose address comes from the "url" intent extra, with JavaScript enabled and
 * the page title mirrored into the top bar.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarevo.anbo.R;
import com.brarevo.anbo.view.TopBar;

/**
 * 网页展示，地址由 "url" 传入
 */
public class WebViewActivity extends BaseActivity {
    private TopBar topBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        topBar = (TopBar) findViewById(R.id.webView_topBar);
        webView = (WebView) findViewById(R.id.webView_webView);

        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Each title the WebView reports, including after in-page navigation, replaces the TopBar
        // text.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                topBar.setTitleText(title);
            }
        });
        // The caller must supply the url extra before starting this activity.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
