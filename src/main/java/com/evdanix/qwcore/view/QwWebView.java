/*
 * WebView whose three constructors apply the same settings: zoom controls and zoom off, JavaScript
 * and DOM storage on, and the plugin state on. LOAD_NO_CACHE makes pages load from the network
 * instead of the cache.
 */
package com.evdanix.qwcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class QwWebView extends WebView {

    public QwWebView(Context context) {
        super(context);
        configure();
    }

    public QwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public QwWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    private void configure() {
        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
