/*
 * Robolectric screen tests of the timetable. Each test signs in through AppScreenTest, builds its
 * intent with course(), starts a screen, and then drives its views or posts the event an adapter
 * would. course() writes the class info to ShareHelper and sets or clears OfflineManager's current
 * item, so it must run before the screen starts. setUp empties the lesson and video-recording
 * tables so each test starts with no rows. Started intents are read back with nextStarted(), and
 * start() turns one into a live activity when its views must be checked.
 */
package com.evdanix.duia_timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_timetable.activity.addofflinecache.view.AddOfflineCacheActivity;
import com.evdanix.duia_timetable.activity.schedule.other.ScheduleItem;
import com.evdanix.duia_timetable.activity.schedule.view.ScheduleActivity;
import com.evdanix.duia_timetable.data.DaoManager;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.qingwa.gongkao.UiLoop;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.qwlogin.QWLoginActivity;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

/** The branches the timetable's jobs rest on: where the class info comes from, what a lesson tap opens, who may cache. */
public class ScheduleRulesTest extends AppScreenTest {

    /**
     * One class id ties the data together: it is the OfflineItem's id, the ShareHelper key, the
     * "classId" extra and the hand-built lesson's class, and the upgrade url and the last-watch id
     * are checked against it.
     */
    private static final int CLASS_ID = 3300;

    @Before
    public void setUp() {
        // Both tables are cleared before every test; the progress-report test asserts a recording
        // count of zero, so it relies on this.
        DaoManager.getInstance().getDao().getLessonDao().deleteAll();
        DaoManager.getInstance().getDao().getVideoRecordingBeanDao().deleteAll();
    }

    /** MyCourseFragment's class item and its saved copy; the intent as it builds it. */
    private Intent course(Class<?> screen, boolean inView) {
        // The item is built once and used twice: it is saved as JSON under CLASS_ID and, when
        // inView is true, set as the current item, so both sources describe the same class.
        OfflineItem item = new OfflineItem(3, CLASS_ID, "会计从业", 4, 1787, 651,
                "1004170828-1", "coverUrl=contentPic/20171026/0b44e9e1-1fd6-4b99-94f9-a12212a24bc4.jpg",
                "CC和直播班型", 1503849600000L);
        ShareHelper.setRecruitOfflineClassInfo(new Gson().toJson(item), CLASS_ID);
        // Passing null leaves the saved JSON as the only class info set up, which is the case the
        // first test covers.
        OfflineManager.getInstance().setCurrentItem(inView ? item : null);
        return new Intent(app, screen).putExtra("classId", CLASS_ID);
    }

    private static ExpandableListView schedule(ScheduleActivity screen) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.elv_schedule);
        // Polls until the adapter reports two chapter groups; the tests index groups 0 and 1
        // directly, so they depend on this wait.
        UiLoop.waitFor(screen, () -> list.getExpandableListAdapter().getGroupCount() == 2);
        return list;
    }

    @Test
    public void scheduleOpensFromTheSavedClassInfoWhenNoClassIsInView() throws Exception {
        signIn("13800000001");
        ScheduleActivity screen = start(course(ScheduleActivity.class, false));
        ExpandableListView list = schedule(screen);
        // The screen has not finished itself even though no class was set current, and group 1
        // shows its two lessons.
        assertTrue(!screen.isFinishing());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void unboughtChapterOffersTheUpgradePageAndLeavesTheSchedule() throws Exception {
        signIn("13900000009");
        ScheduleActivity screen = start(course(ScheduleActivity.class, true));
        ExpandableListView list = schedule(screen);
        // A null convertView makes the adapter inflate a fresh view for group 0, whose buttons can
        // then be clicked.
        View chapter = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        View needBuy = chapter.findViewById(R.id.rl_need_buy);
        assertEquals(View.VISIBLE, needBuy.getVisibility());
        needBuy.performClick();
        Intent page = nextStarted();
        // The upgrade page is identified by the urlType "8" extra, and its url must contain 3300
        // as text.
        assertEquals("8", page.getStringExtra("urlType"));
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains(String.valueOf(CLASS_ID)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void liveInterviewLessonOpensTheSmallClassRoomAsTheUser() throws Exception {
        signIn("13800000001");
        ScheduleActivity screen = start(course(ScheduleActivity.class, true));
        schedule(screen);
        // The live interview lesson is built by hand rather than taken from the list, so its id
        // and CC room id are known values to check against.
        Lesson lesson = new Lesson();
        lesson.setId(330009L);
        lesson.setClassId(CLASS_ID);
        lesson.setType(1);
        lesson.setState(1);
        lesson.setClassroomType("INTERVIEW_CLASS");
        lesson.setClassType("INTERVIEW_CLASS");
        lesson.setCcRoomId("room330009");
        lesson.setCourseName("结构化面试");
        lesson.setChapterName("第三章 面试");
        // as ScheduleAdapter posts a tap on the lesson row
        EventBusHelper.post(new ScheduleItem(R.id.rl_content_layout, lesson));
        // The tap starts LivingSDKActivity with a LivingVodBean under EXTRA_BEAN carrying the room
        // id, the signed-in user's id and name, and all three action flags checked below.
        Intent room = nextStarted();
        assertEquals(LivingSDKActivity.class.getName(), room.getComponent().getClassName());
        LivingVodBean bean = (LivingVodBean) room.getSerializableExtra(LivingVodHelper.EXTRA_BEAN);
        assertEquals("room330009", bean.liveId);
        assertEquals(1, bean.userID);
        assertEquals("小青蛙", bean.username);
        assertTrue(bean.containAction(1024) && bean.containAction(512) && bean.containAction(2));
        // The lesson id is also saved as the class's last watched id, read back through
        // ShareHelper under CLASS_ID.
        assertEquals(330009, ShareHelper.getBanjiLastWatchId(CLASS_ID));
    }

    @Test
    public void recordedLessonOpensThePlayerWithTheLesson() throws Exception {
        signIn("13800000001");
        ScheduleActivity screen = start(course(ScheduleActivity.class, true));
        ExpandableListView list = schedule(screen);
        // lesson 330004, recorded (type 99): its row opens the video module's player (landvideo://<pkg>.duiavideo)
        list.getExpandableListAdapter().getChildView(1, 1, false, null, list).findViewById(R.id.rl_content_layout).performClick();
        android.app.Activity player = start(nextStarted());
        assertEquals(com.evdanix.video.VideoPlayActivity.class, player.getClass());
        String shown = UiLoop.texts(player);
        // The joined view texts must hold the lesson name, its chapter and its lecture id; the
        // failure message is the whole text.
        assertTrue(shown, shown.contains("录播：比例法") && shown.contains("第二章 数量关系") && shown.contains("lec330004"));
    }

    @Test
    public void offlineCacheListsEveryBoughtLessonAndSendsAGuestToLogin() throws Exception {
        signIn("13800000001");
        AddOfflineCacheActivity screen = start(course(AddOfflineCacheActivity.class, true));
        ListView list = (ListView) screen.findViewById(R.id.lv_course);
        // Waits until an adapter is set and holds at least one row.
        UiLoop.waitFor(screen, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String rows = "";
        // Each row is inflated with a null convertView and its texts appended, so one string holds
        // every lesson name for the checks below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows += UiLoop.texts(list.getAdapter().getView(i, null, list));
        }
        for (String name : new String[]{"逻辑填空", "片段阅读", "工程问题", "录播：比例法"}) {
            assertTrue(rows, rows.contains(name));
        }
        // logged out meanwhile: a tap asks for the login, nothing is cached
        com.evdanix.qwcore.helper.UserSession.logout();
        // With the session gone, tapping the first row must start login and leave DownTaskCache's
        // task map empty.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_content).performClick();
        Intent login = nextStarted();
        assertEquals(QWLoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        assertTrue(DownTaskCache.getTaskMap().isEmpty());
    }

    @Test
    public void progressReportWithoutAStudentIsNotKept() throws Exception {
        // signIn is not called here; course() only saves the class info before the report is sent.
        course(ScheduleActivity.class, true);
        // The receiver is addressed by class name with the progress extras; idling the main looper
        // then delivers the broadcast before the table is counted.
        app.sendBroadcast(new Intent().setClassName(app, "com.evdanix.duia_timetable.receiver.CourseRecordReceiver")
                .putExtra("userId", 1).putExtra("classId", CLASS_ID).putExtra("courseId", 330002)
                .putExtra("lastVideoLength", 5400).putExtra("watchProgress", 100));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, DaoManager.getInstance().getDao().getVideoRecordingBeanDao().count());
    }

    /** The schedule's outlined backgrounds take any alpha, a transparent one included. */
    @Test
    public void styledBackgroundTakesATransparentAlpha() {
        // Alpha 0 with the fill "ffffff" gives 0x00ffffff: the colour bytes are kept and only the
        // alpha byte is zero.
        assertEquals(0x00ffffff, AlarmScheduler.createStyledDrawable(4, 3, "47c88a", "ffffff", 0).getColor().getDefaultColor());
    }
}
