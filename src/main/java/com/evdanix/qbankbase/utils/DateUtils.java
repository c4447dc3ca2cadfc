package com.evdanix.qbankbase.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /** Calendar days from start to end (negative if end is earlier). */
    public static int daysBetween(Date start, Date end) {
        return (int) ((dayStart(end) - dayStart(start)) / (24L * 60 * 60 * 1000));
    }

    /**
     * The month (1–12) of an exam date in ms; the home tab shows it as "近期考试 N 月", the month of
     * the coming exam when no exact day is known.
     */
    public static int getMonthOf(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    private static long dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding the zone offset keeps a daylight-saving day from counting short.
        return calendar.getTimeInMillis() + calendar.get(Calendar.DST_OFFSET);
    }
}
