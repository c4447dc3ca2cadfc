package com.evdanix.tool_core.job;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evdanix.tool_core.api.TimerCallBack;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The app's TimerCallBack: a fired reminder job becomes a notification that opens the app, and a
 * tap on the reminder dialog is posted on the event bus as the TimeMangerEntity.
 */
public class ReminderNotifier implements TimerCallBack {
    static final String CHANNEL_ID = "class_reminder";

    private final Context context;

    public ReminderNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void sendNotification(Job.Params params) {
        PersistableBundleCompat extras = params.getExtras();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "上课提醒",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.ic_popup_reminder)
                .setContentTitle("上课提醒")
                .setContentText(extras.getString("time_content", ""))
                .setSubText(extras.getString("time_chapterName", ""))
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, params.getId(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(params.getId(), builder.build());
    }

    /**
     * Nothing further is chained from here; the next reminder is scheduled when the app's timers run.
     */
    @Override
    public ObservableOnSubscribe<TimeMangerEntity> getNextJob() {
        return new ObservableOnSubscribe<TimeMangerEntity>() {
            @Override
            public void subscribe(ObservableEmitter<TimeMangerEntity> emitter) {
                emitter.onComplete();
            }
        };
    }

    @Override
    public void onDialogClick(TimeMangerEntity entity) {
        EventBusHelper.post(entity);
    }
}
