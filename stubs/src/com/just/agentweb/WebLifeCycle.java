// Stand-in for AgentWeb WebLifeCycle: passes the screen's life cycle to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
