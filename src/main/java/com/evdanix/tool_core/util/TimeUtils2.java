/*
 * Converts between timestamps, date strings and clock strings such as "HH:mm" or "HH:mm:ss", and
 * formats dates and durations for display. Comparisons with the current time use
 * ServerTimeHelper.getServerTimeMillis instead of the device clock. All date formatting uses
 * SimpleDateFormat in the default time zone. Most parsers swallow bad input and fall back to "" or
 * 0, but diffMinutes and formatTimeRange let parsing exceptions propagate.
 */
package com.evdanix.tool_core.util;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils2 {

    /**
     * 时间戳转时间字符串
     * @param timeStamp     时间戳(毫秒)
     * @param dataFormat    目标时间格式
     */
    public static String formatDate(long timeStamp, String dataFormat) {
        return formatDate(new Date(timeStamp), dataFormat);
    }

    /**
     * 给定时间按照格式输出
     * @param time          时间
     * @param dataFormat    目标时间格式
     */
    public static String formatDate(Date time, String dataFormat){
        try {

            // A null date or pattern, or a pattern SimpleDateFormat rejects, yields "".
            if (time != null && dataFormat != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
                return sdf.format(time);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 时间字符串转时间戳
     * @param time          时间
     * @param dataFormat    目标时间格式
     */
    public static long parseToMillis(String time, String dataFormat) {
        long millis = 0;
        // Invalid text, a null pattern or text that does not match the pattern all yield 0.
        if (AlarmScheduler.isValidString(time)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat(dataFormat);
                Date date = dateFormat.parse(time);
                millis = date.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return millis;
    }

    /**
     * 获取给定时间是否和当前时间是同一年
     * @param creatTime 给定时间的时间戳
     */
    public static boolean isSameYear(long creatTime) {
        boolean result = false;
        // Non-positive timestamps are never treated as this year.
        if (creatTime > 0) {
            try {
                Date createDate = new Date(creatTime);
                Calendar createTimeCalendar = Calendar.getInstance();
                createTimeCalendar.setTime(createDate);

                Date currentDate = new Date(ServerTimeHelper.getServerTimeMillis());
                Calendar currentlendar = Calendar.getInstance();
                currentlendar.setTime(currentDate);

                if (createTimeCalendar.get(Calendar.YEAR) == currentlendar.get(Calendar.YEAR)) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }


    public static boolean isToday(long millis) {
        // The same calendar day is decided by comparing the "yyyy-MM-dd" strings of both times in
        // the default zone.
        return formatDate(millis, "yyyy-MM-dd")
                .equals(formatDate(ServerTimeHelper.getServerTimeMillis(), "yyyy-MM-dd"));
    }

    /**
     * 格式化显示时间
     */
    public static String formatDisplayDate(long time) {
        // Today gives "今天", another day this year gives "MM-dd", and any other year gives the full
        // date; every branch adds two trailing spaces.
        if (isSameYear(time)) {
            if (isToday(time)) {
                return "今天  ";
            }
            return formatDate(time, "MM-dd") + "  ";
        } else {
            return formatDate(time, "yyyy-MM-dd") + "  ";
        }
    }

    public static int parseTimeToMinutes(String timeHHMM) {
        int minutes = 0;

        if (!TextUtils.isEmpty(timeHHMM)) {
            String[] dateArray = null;
            if (timeHHMM.contains(":")) {
                dateArray = timeHHMM.split(":");
            } else if (timeHHMM.contains("：")) {
                dateArray = timeHHMM.split("：");
            }
            if(dateArray != null){
                try {
                    // "1:30" gives 60 + 30 = 90. Without a second part, e.g. "12:", the index
                    // throws before the assignment and the result stays 0, as it does when there
                    // is no colon at all.
                    minutes = minutes + Integer.valueOf(dateArray[0]) * 60 + Integer.valueOf(dateArray[1]);

                } catch (Exception e) {
                    Log.e("", "" + e.getMessage());
                }
            }
        }
        return minutes;
    }

    /**
     * 根据时间字符串 截取出小时
     *
     * @param timeHHMM 12:56
     * @return 12
     */
    public static String parseHours(String timeHHMM) {

        String hoursStr = "";

        if (TextUtils.isEmpty(timeHHMM)) {
            return hoursStr;
        } else {

            String[] dateArray = null;

            if (timeHHMM.contains(":")) {
                dateArray = timeHHMM.split(":");
            } else if (timeHHMM.contains("：")) {
                dateArray = timeHHMM.split("：");
            }

            if (dateArray != null) {
                int hours = 0;
                try {
                    // A non-numeric hour is logged and reported as "0", while text without any
                    // colon returns "".
                    hours = Integer.valueOf(dateArray[0]);
                } catch (Exception e) {
                    Log.e("", "" + e.getMessage());
                }
                hoursStr = hours + "";
            }
            return hoursStr;
        }
    }

    /**
     * 根据时间字符串 解析出分钟
     *
     * @param timeHHMM 01:02:03 或 12:56
     * @return 62 或 12
     */
    public static String parseTotalMinutes(String timeHHMM) {

        String minutesStr = "";
        int minutes = 0;

        if (TextUtils.isEmpty(timeHHMM)) {
            return minutesStr;
        } else {

            String[] dateArray = null;

            if (timeHHMM.contains(":")) {
                dateArray = timeHHMM.split(":");
            } else if (timeHHMM.contains("：")) {
                dateArray = timeHHMM.split("：");
            }

            if (dateArray != null) {

                try {
                    // Three parts are read as hours, minutes and seconds, and the seconds are
                    // dropped; two parts are read as minutes and seconds, so only the first part
                    // is returned.
                    if (dateArray.length > 2) {
                        int hours = Integer.valueOf(dateArray[0]) * 60;
                        int mins = Integer.valueOf(dateArray[1]);
                        minutes = hours + mins;
                    } else {
                        minutes = Integer.valueOf(dateArray[0]);
                    }
                } catch (Exception e) {
                    Log.e("", "" + e.getMessage());
                }
                minutesStr = minutes + "";
            }
            return minutesStr;
        }
    }

    /**
     * 根据目标时间戳和时间 组装日期时间戳
     *
     * @param timeStamp 目标时间戳
     * @param time      时间 format：HH:mm
     * @return 目标时间戳+时间
     */
    public static long parseDateTime(long timeStamp, String time) {
        String date = formatDate(timeStamp,
                "yyyy-MM-dd");
        // Keeps the day of timeStamp in the default zone and replaces its clock time: "08:30"
        // gives that day at 08:30, and an unparsable time gives 0.
        return parseToMillis(date + " " + time, "yyyy-MM-dd HH:mm");

    }

    /**
     * 计算两个时间(HH:mm)之间的分钟数
     */
    public static String diffMinutes(String startTime,String endTime){
        String[] startTimeArray = startTime.split(":");
        String[] endTimeArray = endTime.split(":");


        // Only ASCII colons are split. "09:15" to "10:05" gives 60 - 10 = 50. An end before the
        // start gives a negative count, and malformed input throws.
        return (Integer.valueOf(endTimeArray[0])-Integer.valueOf(startTimeArray[0]))*60+
                (Integer.valueOf(endTimeArray[1])-Integer.valueOf(startTimeArray[1]))+"";

    }

    /**
     * A video length ("HH:mm:ss" or "mm:ss") shown in minutes, e.g. "62分钟"; empty for none.
     */
    public static String formatDuration(String videoLength) {
        if (TextUtils.isEmpty(videoLength)) {
            return "";
        }
        // Integer division truncates: "00:59" gives 0分钟, and "1:30:30" (5430 s) gives 90分钟.
        return parseDuration(videoLength) / 60 + "分钟";
    }

    /**
     * A video length ("HH:mm:ss", "mm:ss" or plain seconds) in seconds; 0 when it cannot be read.
     */
    public static int parseDuration(String videoLength) {
        int seconds = 0;
        if (TextUtils.isEmpty(videoLength)) {
            return seconds;
        }
        try {
            for (String part : videoLength.trim().split("[:：]")) {
                // Each part shifts the total one base-60 place: "1:02:03" gives ((1 × 60) + 2) ×
                // 60 + 3 = 3723. An empty or non-numeric part, as in "1::2", makes the whole
                // result 0.
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            Log.e("TimeUtils2", "" + e.getMessage());
            seconds = 0;
        }
        return seconds;
    }

    /**
     * Length of a class from start to end (both "HH:mm"), e.g. "120分钟".
     */
    public static String formatTimeRange(String startTime, String endTime) {
        // Exceptions from diffMinutes on malformed times reach the caller unchanged.
        return diffMinutes(startTime, endTime) + "分钟";
    }
}
