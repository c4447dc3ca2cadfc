/*
 * Event payload holding a map from integer keys to integer values.
 */
package com.evdanix.qwcore.event;

import android.support.v4.util.ArrayMap;

/**
 * description：看课数增加事件
 */
public class PlanSeeCountIncreaseEvent {

    public ArrayMap<Integer, Integer> map = new ArrayMap<>();
}
