/*
 * Sets or cancels a daily repeating wake-up alarm that broadcasts the study-reminder action to
 * NotifyAlarmReceiver. The time is an "hours:minutes" string read in the device's default time
 * zone. Scheduling and cancelling build matching PendingIntents from the same receiver, action and
 * request code. Because of that, rescheduling replaces an existing alarm instead of adding a
 * second one.
 */
package com.evdanix.qingwa.gongkao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evdanix.qingwa.gongkao.receiver.NotifyAlarmReceiver;
import com.evdanix.qwcore.helper.ApplicationHolder;

import java.util.Calendar;
import java.util.TimeZone;

public class ReminderScheduler {

    public static void setReminderEnabled(boolean enabled, String time) {
        if (enabled) {
            scheduleReminder(time);
        } else {
            cancelReminder();
        }
    }

    private static void scheduleReminder(String time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Example: "17:00" splits into hour 17 and minute 0, giving today at 17:00:00.000.
        String[] split = time.split(":");
        if (split.length > 0) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(split[0]));
            calendar.set(Calendar.MINUTE, Integer.valueOf(split[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            Intent intent = new Intent(ApplicationHolder.getApplication(), NotifyAlarmReceiver.class);
            AlarmManager alarmManager = (AlarmManager)ApplicationHolder.getApplication().getSystemService(Context.ALARM_SERVICE);
            // A time that has already passed today moves to tomorrow. At 18:30, a 17:00 reminder
            // first fires tomorrow at 17:00 and then once a day after that.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 1);
            }
            intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".ACTION_EVERYDAY_STUDY_REMIND");
            // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent. Passing it to
            // setRepeating replaces any alarm set earlier with that PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationHolder.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (calendar.getTimeInMillis() >= System.currentTimeMillis()) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }

    private static void cancelReminder() {
        // The same receiver, action and request code as scheduleReminder, so this matches the
        // scheduled PendingIntent and the alarm is removed.
        Intent intent = new Intent(ApplicationHolder.getApplication(), NotifyAlarmReceiver.class);
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".ACTION_EVERYDAY_STUDY_REMIND");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationHolder.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) ApplicationHolder.getApplication().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
