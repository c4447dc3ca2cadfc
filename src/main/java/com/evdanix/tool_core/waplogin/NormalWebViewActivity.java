/*
 * Hosts one WebView built in code with JavaScript and DOM storage on, and loads the "url" extra
 * into it. Back walks the page history before leaving the activity, and onDestroy releases the
 * view.
 */
package com.evdanix.tool_core.waplogin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page of extra "url" (extra "urlType" names the kind of page); back goes back in
 * the page history first.
 */
public class NormalWebViewActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // With no url extra nothing is loaded: the page stays blank and the activity stays open.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Nulled after destroy so the null checks never reach a destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
