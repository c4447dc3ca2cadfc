/*
 * Tests the class-reminder chain. Lessons are stored through LessonDao, and scheduling them yields
 * an android-job request tagged time_job_tag whose "time_content" extra holds the lesson's course
 * name. Firing that job's exact alarm starts PlatformAlarmServiceExact, which should post the
 * notification and reschedule for the next stored lesson. Inside the app, setUp routes the RxJava
 * computation scheduler to a TestScheduler, so the in-app timer only moves when the test advances
 * clock. That is what lets the reminder dialog be brought up on demand.
 */
package com.evdanix.tool_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_timetable.activity.schedule.model.ScheduleRepository;
import com.evdanix.duia_timetable.activity.schedule.view.ScheduleActivity;
import com.evdanix.duia_timetable.dao.LessonDao;
import com.evdanix.duia_timetable.data.DaoManager;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.tool_core.dialog.OpenClassDialog;
import com.evdanix.tool_core.helper.ActivityStackManager;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.helper.TimerManager;
import com.evdanix.tool_core.util.TimeUtils2;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Class reminders: set from a bought class's schedule, fired as a notification that chains the next, shown as the dialog that enters the class. */
public class ClassReminderTest extends AppScreenTest {

    /**
     * This stands in for every computation scheduler from setUp onward. Timers on it fire only
     * through advanceTimeBy, never by wall-clock time.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        // a fresh process: no reminder held, no screen open, no job (the app's singletons outlive a test here)
        Field held = TimerManager.class.getDeclaredField("timeEntities");
        held.setAccessible(true);
        // Setting the held list to null on the singleton makes TimerManager start with no reminder
        // from an earlier test.
        held.set(TimerManager.getInstance(), null);
        Field open = ActivityStackManager.class.getDeclaredField("activities");
        open.setAccessible(true);
        ((List<?>) open.get(ActivityStackManager.getInstance())).clear();
        // Without this, a request left by a previous test would be what reminderJob() finds.
        JobManager.instance().cancelAll();
        lessons().deleteAll();
        // The handler ignores the default scheduler it is given and returns clock every time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // This restores the real schedulers, so later tests are not left on a clock that never
        // moves.
        RxJavaPlugins.reset();
    }

    private static LessonDao lessons() {
        return DaoManager.getInstance().getDao().getLessonDao();
    }

    private static JobRequest reminderJob() {
        // The id comes from ShareHelper at index 0, so this looks up only the one reminder slot.
        // reminderOf copes with no request being found.
        return JobManager.instance().getJobRequest(ShareHelper.getAppJobId(AppContext.getContext(), 0));
    }

    private static String reminderOf(JobRequest job) {
        // A missing job maps to null, so the polled "name".equals(...) checks stay false instead
        // of throwing while nothing is scheduled yet.
        return job == null ? null : job.getExtras().getString("time_content", "");
    }

    private static long start(Lesson lesson) {
        // Turns the lesson's date in millis plus its "HH:mm" start into one epoch-millis instant.
        return TimeUtils2.parseDateTime(lesson.getClassDate(), lesson.getStartTime());
    }

    private static Lesson lesson(long id, String name, int days) {
        Lesson lesson = new Lesson();
        lesson.setId(id);
        lesson.setClassId(3300);
        // buy 1 and type 2 differ from the type 99 that the second test leaves out of its own
        // choice of next lesson.
        lesson.setBuy(1);
        lesson.setType(2);
        lesson.setCourseName(name);
        lesson.setChapterName("第二章 数量关系");
        // The 1000L makes the product long. For example, days = 1 puts the date 86,400,000 ms from
        // now, with the class at 19:00 on that day.
        lesson.setClassDate(System.currentTimeMillis() + days * 24 * 3600 * 1000L);
        lesson.setStartTime("19:00");
        lesson.setEndTime("20:30");
        return lesson;
    }

    @Test
    public void classReminderFiresItsNotificationChainsTheNextAndShowsItsDialog() throws Exception {
        // two lessons the schedule stored and scheduled, tomorrow and the day after
        Lesson first = lesson(330003L, "工程问题", 1);
        Lesson second = lesson(330005L, "行程问题", 2);
        lessons().insertOrReplaceInTx(first, second);
        // Both lessons are handed over, but only the earlier one is expected to hold the job; the
        // later one waits to be chained.
        new ScheduleRepository().scheduleReminders(Arrays.asList(first, second));

        // the android-job request, its id kept for the dialog to cancel
        JobRequest job = reminderJob();
        assertEquals("time_job_tag", job.getTag());
        assertEquals("工程问题", reminderOf(job));

        // the exact job's alarm, a minute before the class, fires with the app closed: the job
        // notifies (android-job and AppContext keep the first Application of the test JVM)
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Both sides are compared as a delay from now, with a tolerance of 5,000 ms. The alarm
        // runs on the elapsed-realtime clock, and the reminder is due 60,000 ms before the class
        // by server time. For a class 24 h away, the delay is 86,340,000 ms.
        assertEquals(start(first) - 60_000 - ServerTimeHelper.getServerTimeMillis(), alarm.getTriggerAtMs() - android.os.SystemClock.elapsedRealtime(), 5_000);
        // Clearing here makes the next started service the one that the alarm itself caused.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarm);
        // The alarm's pending intent is delivered on the main looper, so it has to be idled before
        // the service shows up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent fire = shadowOf(app).getNextStartedService();
        assertEquals(PlatformAlarmServiceExact.class.getName(), fire.getComponent().getClassName());
        // Robolectric records the started service without running it, so the test builds and
        // starts it by hand from the same intent.
        Robolectric.buildService(PlatformAlarmServiceExact.class, fire).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The job runs off the main thread, so the notification is polled for.
        waitFor("the notification", () -> !notifications.getAllNotifications().isEmpty());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("工程问题", n.extras.getString(Notification.EXTRA_TEXT));
        // and the next stored lesson's reminder follows
        waitFor("the next reminder", () -> "行程问题".equals(reminderOf(reminderJob())));

        // in the app, the timer a minute before the class shows the reminder dialog on the top screen
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Advancing all the way to the class start passes the minute-before mark that the timer
        // waits for.
        clock.advanceTimeBy(start(first) - ServerTimeHelper.getServerTimeMillis(), TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        OpenClassDialog dialog = shownDialog(home);
        assertTrue(dialog.isAdded());
        // closed by the user, it leaves the next reminder free to show
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Once dismissed, PopupManager must report nothing showing; otherwise the next reminder's
        // dialog would have no free slot.
        assertFalse(PopupManager.getInstance().isShowing());
    }

    private static OpenClassDialog shownDialog(FragmentActivity screen) {
        // Returns the last OpenClassDialog among the screen's fragments, or null if none is
        // attached.
        OpenClassDialog dialog = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof OpenClassDialog ? (OpenClassDialog) f : dialog;
        }
        return dialog;
    }

    @Test
    public void openingABoughtClassSetsTheNextLessonsReminderWhoseDialogEntersTheClass() throws Exception {
        // The live room's userID is checked as 1 at the end, so this sign-in is expected to be
        // user 1.
        signIn("13800000001");
        // my courses → the class's schedule, as MyCourseFragment opens it
        OfflineItem item = new OfflineItem(3, 3300, "会计从业", 4, 1787, 651,
                "1004170828-1", "coverUrl=contentPic/20171026/0b44e9e1-1fd6-4b99-94f9-a12212a24bc4.jpg",
                "CC和直播班型", 1503849600000L);
        OfflineManager.getInstance().setCurrentItem(item);
        ShareHelper.setRecruitOfflineClassInfo(new Gson().toJson(item), 3300);
        ScheduleActivity schedule = start(new Intent(app, ScheduleActivity.class).putExtra("classId", 3300));
        // The schedule screen fetches and stores four lessons for class 3300. The test waits for
        // that before choosing among them.
        waitFor("the lessons stored", () -> lessons().count() == 4);
        Lesson next = null;
        for (Lesson l : lessons().loadAll()) {
            // This is the rule the reminder is expected to follow. Type 99 is skipped, and the
            // lesson must start more than 60,000 ms after server time; the earliest such lesson
            // wins. A lesson starting 30 s from now is therefore passed over, because its
            // minute-before mark has already gone.
            if (l.getType() != 99 && start(l) > ServerTimeHelper.getServerTimeMillis() + 60_000 && (next == null || start(l) < start(next))) {
                next = l;
            }
        }
        // This throws if no stored lesson qualifies, which makes the test fail rather than wait.
        String name = next.getCourseName();
        waitFor("the next lesson's reminder", () -> name.equals(reminderOf(reminderJob())));
        // the page opened again sets it again: one reminder stays pending
        int first = reminderJob().getJobId();
        schedule = start(new Intent(app, ScheduleActivity.class).putExtra("classId", 3300));
        // A new job id shows the reminder was scheduled again, not left in place.
        waitFor("set again", () -> reminderJob() != null && reminderJob().getJobId() != first);
        // Exactly one request under the tag proves that scheduling again replaced the old request
        // rather than adding a second one.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("time_job_tag").size());

        // a minute before the class its dialog shows; "进入教室" enters the lesson's live room
        clock.advanceTimeBy(start(next) - ServerTimeHelper.getServerTimeMillis(), TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        shownDialog(schedule).getView().findViewById(R.id.tc_open_class_action).performClick();
        // The live room is read back from the screen started by the click. It must carry the
        // chosen lesson's room id and name.
        LivingVodBean room = (LivingVodBean) nextStarted().getSerializableExtra(LivingVodHelper.EXTRA_BEAN);
        assertEquals(next.getCcRoomId(), room.liveId);
        assertEquals(name, room.title);
        assertEquals(1, room.userID);
    }
}
