/*
 * Keeps a room id and VOD id from construction and sends them, keyed roomId and vodId, as one
 * MobclickAgent event each time report is called.
 */
package com.evdanix.download.control.report;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a finished VOD download (room and VOD id) to analytics.
 */
public class DownloadReporter {
    private final Context context;
    private final String roomId;
    private final String vodId;

    public DownloadReporter(Context context, String roomId, String vodId) {
        this.context = context;
        this.roomId = roomId;
        this.vodId = vodId;
    }

    public void report() {
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("vodId", vodId);
        // Each call sends its own event, so calling report twice records the download twice.
        MobclickAgent.onEvent(context, "duia_living_downfinish", map);
    }
}
