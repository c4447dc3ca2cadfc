/*
 * Implements TimerCallBack in three parts that share firedId. sendNotification reads the fired
 * job's extras and remembers its time_id. It also makes sure the high-importance channel exists on
 * Android O and later, then posts an auto-cancelling notification keyed by the job id that opens
 * the launcher activity. getNextJob builds reminders for the bought lessons in the local database
 * and emits the earliest one after both the fired reminder and a minute past server time.
 * sendNotification must therefore run first for the chain to skip the fired lesson. onDialogClick
 * enters a lesson's classroom by driving a temporary CourseFragment.
 */
package com.evdanix.tool_core.job;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;

import com.evdanix.duia_timetable.R;
import com.evdanix.duia_timetable.activity.schedule.model.ScheduleRepository;
import com.evdanix.duia_timetable.activity.schedule.other.ScheduleItem;
import com.evdanix.duia_timetable.activity.schedule.view.CourseFragment;
import com.evdanix.duia_timetable.dao.LessonDao;
import com.evdanix.duia_timetable.data.DaoManager;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.tool_core.api.TimerCallBack;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ActivityStackManager;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * The app's TimerCallBack: a fired reminder job becomes a notification that opens the app and chains
 * the next lesson's reminder; the reminder dialog's "进入教室" enters the lesson's classroom.
 */
public class ReminderNotifier implements TimerCallBack {
    static final String CHANNEL_ID = "class_reminder";

    private final Context context;
    /** The lesson whose reminder fired last: getNextJob chains the one after it. */
    private String firedId;

    public ReminderNotifier(Context context) {
        // Keeps the application context, so the notifier never holds on to the caller's activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void sendNotification(Job.Params params) {
        PersistableBundleCompat extras = params.getExtras();
        // Stored before the manager check, so getNextJob chains from this job even when no
        // notification can be posted.
        firedId = extras.getString("time_id", "");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so this runs on
            // every notification.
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
            // The job id as request code gives each job its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes one that already exists for that id.
            builder.setContentIntent(PendingIntent.getActivity(context, params.getId(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Uses the same job id as the PendingIntent, so a rerun of the same job replaces its
        // notification instead of adding another.
        manager.notify(params.getId(), builder.build());
    }

    /**
     * The next reminder of the lessons the schedule stored (bought ones, made as ScheduleRepository
     * makes them): the first after the one that fired and more than the reminder's minute ahead.
     */
    @Override
    public ObservableOnSubscribe<TimeMangerEntity> getNextJob() {
        return new ObservableOnSubscribe<TimeMangerEntity>() {
            @Override
            public void subscribe(ObservableEmitter<TimeMangerEntity> emitter) {
                List<TimeMangerEntity> reminders = new ScheduleRepository().toReminders(DaoManager.getInstance().getDao()
                        .getLessonDao().queryBuilder().where(LessonDao.Properties.Buy.eq(1)).list());
                // Lower bound of server time plus 60 000 ms, so a reminder less than a minute away
                // is never picked.
                long after = ServerTimeHelper.getServerTimeMillis() + 60 * 1000;
                for (TimeMangerEntity reminder : reminders) {
                    // Every reminder must have a non-null id here, or equals throws.
                    if (reminder.getId().equals(firedId)) {
                        // E.g. server time 1 000 000 gives a bound of 1 060 000; a fired reminder
                        // at 2 000 000 raises it to 2 000 000, so with reminders at 2 000 000 and
                        // 3 000 000 the strict comparison below picks 3 000 000.
                        after = Math.max(after, reminder.getRealTime());
                    }
                }
                TimeMangerEntity next = null;
                for (TimeMangerEntity reminder : reminders) {
                    // Keeps the earliest reminder strictly after the bound; on equal times the
                    // first one in list order stays.
                    if (reminder.getRealTime() > after && (next == null || reminder.getRealTime() < next.getRealTime())) {
                        next = reminder;
                    }
                }
                // With no candidate the stream completes without a value.
                if (next != null) {
                    emitter.onNext(next);
                }
                emitter.onComplete();
            }
        };
    }

    /**
     * "进入教室": the stored lesson, now live, tapped as in its class's schedule (a CourseFragment of
     * the class on the screen the dialog is shown on).
     */
    @Override
    public void onDialogClick(TimeMangerEntity entity) {
        FragmentActivity screen = ActivityStackManager.getInstance().getTopActivity();
        // The entity id must parse as a long; a non-numeric id throws NumberFormatException before
        // the null checks.
        Lesson lesson = DaoManager.getInstance().getDao().getLessonDao().load(Long.valueOf(entity.getId()));
        if (screen == null || lesson == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("classId", lesson.getClassId());
        CourseFragment schedule = new CourseFragment();
        schedule.setArguments(args);
        // commitNow attaches the fragment before onItemClick is called, instead of on a later
        // main-loop pass.
        screen.getSupportFragmentManager().beginTransaction().add(schedule, null).commitNow();
        // Set before the item is built, so the click sees the changed state.
        lesson.setState(1);
        schedule.onItemClick(new ScheduleItem(R.id.rl_content_layout, lesson));
        // Removed as soon as the click returns, so the fragment does not stay on the screen's
        // fragment manager.
        screen.getSupportFragmentManager().beginTransaction().remove(schedule).commit();
    }
}
