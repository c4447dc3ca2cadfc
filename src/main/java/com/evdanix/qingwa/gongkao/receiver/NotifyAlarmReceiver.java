/*
 * Posts a study-reminder notification that opens MainActivity when it is tapped. onReceive keeps
 * the context in a field and checks the action, and notifyIfEnabled then checks PushSettings
 * before showNotification builds and posts the notification. The notification manager comes from
 * the application context, while the tap intent and the builders use the context of the broadcast.
 */
package com.evdanix.qingwa.gongkao.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evdanix.qingwa.gongkao.MainActivity;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.utils.PushSettings;
import com.evdanix.qwcore.helper.ApplicationHolder;

public class NotifyAlarmReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and read by notifyIfEnabled, so notifyIfEnabled must only
     * run after onReceive has stored a context.
     */
    private Context savedContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        savedContext = context;
        String action = intent.getAction();
        String pkgName = context.getPackageName();

        // The action must be the app's own package name followed by
        // ".ACTION_EVERYDAY_STUDY_REMIND", for example "com.example.ACTION_EVERYDAY_STUDY_REMIND"
        // when the package is "com.example". Any other action is ignored.
        if ((pkgName + ".ACTION_EVERYDAY_STUDY_REMIND").equals(action)) {
            notifyIfEnabled();
        }
    }

    /**
     * 检测推送是否打开，并做相应动作
     */
    private void notifyIfEnabled() {
        if (PushSettings.isPushEnabled()) {
            // The notification ID is the current time in milliseconds cut down to an int.
            // Reminders posted at different moments therefore get different IDs and stack up
            // instead of replacing each other.
            showNotification(savedContext,
                    savedContext.getString(R.string.qw_notify_launch_title),
                    (int) System.currentTimeMillis());
        }
    }

    public void showNotification(Context context, String title, int notifyID) {

        NotificationManager mNotificationManager = (NotificationManager) ApplicationHolder.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every reminder and
        // refreshes its intent each time, so all reminders open the same MainActivity launch.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // API 23 and up use the compat builder, and API 16 to 22 use the platform builder with the
        // same settings.
        // From API 26 a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= 26 && mNotificationManager != null) {
            // The channel is created on every call, and the title doubles as the channel name.
            // Creating a channel whose ID already exists does not add a second channel.
            mNotificationManager.createNotificationChannel(new android.app.NotificationChannel("qw_study_remind",
                    title, NotificationManager.IMPORTANCE_HIGH));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            notification = new NotificationCompat.Builder(context, "qw_study_remind")
                    .setContentTitle(title)
                    .setContentText(context.getString(R.string.qw_notify_launch_content,
                            context.getString(R.string.app_name)))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)//设置该通知优先级
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
        } else if (Build.VERSION.SDK_INT >= 16) {
            notification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(context.getString(R.string.qw_notify_launch_content,
                            context.getString(R.string.app_name)))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)//设置该通知优先级
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
        }
        // The posting step is skipped when the notification service could not be obtained.
        if (mNotificationManager != null) {
            mNotificationManager.notify(notifyID, notification);
        }
    }
}
