/*
 * Static helpers that turn millisecond spans into a day-plus-clock string or a whole-hour count,
 * and that format timestamps with a fixed pattern.
 */
package com.evdanix.qingwa.course.todaydetail.utils;

import com.evdanix.qwcore.launch.DateUtils;

/**
 * 时间工具类
 *
 **/
public class TimeUtils2 {
    private static long secondMillis = 1000L;
    private static long minuteMillis = 60000L;
    private static long hourMillis = 3600000L;
    private static long dayMillis = 86400000L;

    /**
     * 计算时间差
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static String getTimeDifference(long startTime, long endTime) {
        // Example: 90061000 ms gives 1 day, 1 h, 1 min and 1 s, returned as "1天 01:01:01"; fields
        // below ten are zero-padded, but the day is not.
        long elapsedMillis = endTime - startTime;
        long day = elapsedMillis / dayMillis;
        long hour = elapsedMillis % dayMillis / hourMillis;
        long minute = elapsedMillis % dayMillis % hourMillis / minuteMillis;
        long second = elapsedMillis % dayMillis % hourMillis % minuteMillis / secondMillis;

        String dayStr = day + "天" + " ";
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        return dayStr + hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * 计算时间差 单位小时
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static String getHourDifference(long startTime, long endTime) {
        long elapsedMillis = endTime - startTime;
        long hour = elapsedMillis / hourMillis;
        // Whole hours are truncated, and spans under one hour report 1 instead of 0: 30 min and 90
        // min both give "1", and 150 min gives "2".
        if (hour == 0) {
            hour = 1;
        }
        return String.valueOf(hour);
    }

    public static String formatTime(long startTime) {
        // Delegates to DateUtils with the pattern yyyy.MM.dd HH:mm:ss.
        return DateUtils.formatTime(startTime, "yyyy.MM.dd HH:mm:ss");
    }
}
