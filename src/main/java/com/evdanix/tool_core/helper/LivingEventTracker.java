/*
 * Reports entry into a live session as an Umeng analytics event. Each method fills a two-entry map
 * with the position and the type under event-specific attribute names, then sends it with
 * MobclickAgent.onEvent using the application context.
 */
package com.evdanix.tool_core.helper;

import android.support.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LivingEventTracker {
    public static void trackOpenClassLiving(@NonNull String positon, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_enter_openclass_living_position", positon);
        map.put("v4_0_enter_openclass_living_type", name);
        // The name is stored even when it is null, since HashMap accepts null values.
        MobclickAgent.onEvent(AppContext.getContext(), "v4_0_enter_openclass_living", map);
    }

    public static void trackCourseLiving(@NonNull String position, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_enter_course_living_position", position);
        map.put("v4_0_enter_course_living_type", name);
        MobclickAgent.onEvent(AppContext.getContext(), "v4_0_enter_course_living", map);
    }
}
