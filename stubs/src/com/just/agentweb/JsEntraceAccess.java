// Stand-in for AgentWeb JsEntraceAccess: calls a JavaScript function of the page.
package com.just.agentweb;

public interface JsEntraceAccess {
    void quickCallJs(String method, String... params);
}
