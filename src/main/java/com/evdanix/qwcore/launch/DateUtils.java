package com.evdanix.qwcore.launch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day arithmetic (local time zone).
 */
public class DateUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** Today's month and day, e.g. {"12", "07"}. */
    public static String[] getMonthAndDay() {
        return format(System.currentTimeMillis(), "MM-dd").split("-");
    }

    public static boolean isSameDay(Date a, Date b) {
        return startOfDay(a.getTime()) == startOfDay(b.getTime());
    }

    /** Whole calendar days from start to end (negative when end is earlier). */
    public static int daysBetween(Date start, Date end) {
        return (int) Math.round((startOfDay(end.getTime()) - startOfDay(start.getTime())) / (double) DAY);
    }

    /** Whole calendar days from today to the given time. */
    public static int getDaysUntil(long millis) {
        return daysBetween(new Date(), new Date(millis));
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
