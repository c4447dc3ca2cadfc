// Stand-in for AgentWeb 1.x-3.x ChromeClientCallbackManager: holds the page-title callback.
package com.just.agentweb;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
