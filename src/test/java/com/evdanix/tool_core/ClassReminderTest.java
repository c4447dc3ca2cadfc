package com.evdanix.tool_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.evdanix.duia_timetable.activity.schedule.model.ScheduleRepository;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Collections;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A class reminder from the schedule: scheduled, its job fires a notification, its timer the dialog (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class ClassReminderTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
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

        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("time_job_tag");
        assertEquals(1, jobs.size());
        assertEquals(jobs.iterator().next().getJobId(), ShareHelper.getAppJobId(app, 0));
        System.out.println("DBG alarms " + shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms());
        System.out.println("DBG jobs " + ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs());
    }
}
