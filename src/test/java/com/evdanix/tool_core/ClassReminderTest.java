package com.evdanix.tool_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.evdanix.duia_timetable.activity.schedule.model.ScheduleRepository;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.tool_core.dialog.OpenClassDialog;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.util.TimeUtils2;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** A class reminder from the schedule: scheduled, its job fires a notification, its timer the dialog (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class ClassReminderTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        StubServer.reset();
    }

    @Test
    public void classReminderIsScheduledAndFiresItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Lesson lesson = new Lesson();
        lesson.setId(330003L);
        lesson.setType(2);
        lesson.setCourseName("工程问题");
        lesson.setChapterName("第二章 数量关系");
        lesson.setClassDate(System.currentTimeMillis() + 24 * 3600 * 1000L);
        lesson.setStartTime("19:00");
        lesson.setEndTime("20:30");
        new ScheduleRepository().scheduleReminders(Collections.singletonList(lesson));

        // the android-job request, its id kept for the dialog to cancel
        JobRequest job = JobManager.instance().getJobRequest(ShareHelper.getAppJobId(AppContext.getContext(), 0));
        assertEquals("time_job_tag", job.getTag());
        assertEquals("工程问题", job.getExtras().getString("time_content", ""));
        long classStart = TimeUtils2.parseDateTime(lesson.getClassDate(), "19:00");

        // the exact job's alarm, a minute before the class, fires: the job notifies
        // (android-job and AppContext keep the first Application of the test JVM)
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(classStart - 60_000 - ServerTimeHelper.getServerTimeMillis(), alarm.getTriggerAtMs() - android.os.SystemClock.elapsedRealtime(), 5_000);
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent fire = shadowOf(app).getNextStartedService();
        assertEquals(PlatformAlarmServiceExact.class.getName(), fire.getComponent().getClassName());
        Robolectric.buildService(PlatformAlarmServiceExact.class, fire).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 200 && notifications.getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("工程问题", n.extras.getString(Notification.EXTRA_TEXT));

        // in the app, the timer a minute before the class shows the reminder dialog on the top screen
        clock.advanceTimeBy(classStart - ServerTimeHelper.getServerTimeMillis(), TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof OpenClassDialog;
        }
        assertTrue(shown);
    }
}
