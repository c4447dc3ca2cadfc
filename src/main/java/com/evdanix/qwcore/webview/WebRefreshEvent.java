package com.evdanix.qwcore.webview;

/**
 * 通知 AgentWebActivity 重新加载页面的事件
 */
public class WebRefreshEvent {
}
