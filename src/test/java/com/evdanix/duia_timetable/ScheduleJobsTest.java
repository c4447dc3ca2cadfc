/*
 * Robolectric tests, built on AppScreenTest's app, signIn, start, nextStarted and waitFor, that
 * open the timetable screens for class 3300. They check the schedule list, courseware download
 * with the reader's page state, and lessons added to DownManager through the add-offline screen,
 * including the storage dialog and mobile-data consent. They also check study records that are
 * uploaded on login or fed in by CourseRecordReceiver. setUp grants storage permission, sets Wi-Fi
 * in both the shadow connectivity service and the NetworkWatcher singleton, and empties the
 * record, lesson and courseware tables. tearDown deletes tasks and the courseware queue, and
 * destroys the service if the test built one. Each test calls courseIntent before opening a
 * screen.
 */
package com.evdanix.duia_timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_timetable.activity.addofflinecache.view.AddOfflineCacheActivity;
import com.evdanix.duia_timetable.activity.opentext.view.OpenTextActivity;
import com.evdanix.duia_timetable.activity.schedule.view.ScheduleActivity;
import com.evdanix.duia_timetable.data.DaoManager;
import com.evdanix.duia_timetable.dialog.StorageLocationDialog;
import com.evdanix.duia_timetable.data.VideoRecordingRepository;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.duiadown.DownManager;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.duiadown.DuiaDownService;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.tool_core.helper.ShareHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The timetable's jobs from my courses against the API stand-in: class 3300 of user
 * 13800000001, two chapters of two lessons, courseware PDFs under files/courseware.
 */
public class ScheduleJobsTest extends AppScreenTest {

    /**
     * One class id shared by courseIntent, the saved class info and the assertions.
     */
    private static final int CLASS_ID = 3300;
    /**
     * Only the tests that need the downloader build this, so tearDown checks it for null.
     */
    private ServiceController<DuiaDownService> service;

    @Before
    public void setUp() throws Exception {
        // Granted up front, so permission checks pass without prompting.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a watcher started now reads its first network (Wi-Fi) on an io thread: that lands before a test sets one
        com.evdanix.tool_core.net.NetworkWatcher watcher = com.evdanix.tool_core.net.NetworkWatcher.getInstance();
        waitFor("the network watcher's first reading", () -> watcher.netType != com.evdanix.tool_core.net.NetworkWatcher.NetType.UNKNOW);
        // the watcher may still hold the network of an earlier test's application (it watches the first one)
        watcher.netType = com.evdanix.tool_core.net.NetworkWatcher.NetType.WIFI;
        // Only setUp empties these tables. tearDown handles just the download tasks and the
        // courseware queue.
        records().deleteAll();
        DaoManager.getInstance().getDao().getLessonDao().deleteAll();
        DbHelp.getInstance().getDaoSession().getTextDownBeanDao().deleteAll();
    }

    @After
    public void tearDown() {
        // Iterates a copy, so the task map does not change while it is being walked.
        for (DownTaskEntity t : new ArrayList<>(DownTaskCache.getTaskMap().values())) {
            DownManager.getInstance().deleteTask(t);
        }
        TextDownLoadUtils.getInstance().clickDelete(TextDownLoadUtils.queryAllDowninginfo());
        if (service != null) {
            service.destroy();
        }
    }

    private static com.evdanix.duia_timetable.dao.VideoRecordingBeanDao records() {
        return DaoManager.getInstance().getDao().getVideoRecordingBeanDao();
    }

    /** As MyCourseFragment.jumpToCourse: the class in view, its saved info, the intent with classId. */
    private Intent courseIntent(Class<?> screen) {
        // A fixed class item for CLASS_ID. The other values are passed through exactly as written.
        OfflineItem item = new OfflineItem(3, CLASS_ID, "会计从业", 4, 1787, 651,
                "1004170828-1", "coverUrl=contentPic/20171026/0b44e9e1-1fd6-4b99-94f9-a12212a24bc4.jpg",
                "CC和直播班型", 1503849600000L);
        // Sets both the in-memory current item and its JSON, saved under the class id.
        OfflineManager.getInstance().setCurrentItem(item);
        ShareHelper.setRecruitOfflineClassInfo(new Gson().toJson(item), CLASS_ID);
        return new Intent(app, screen).putExtra("classId", CLASS_ID);
    }

    private static ExpandableListView schedule(FragmentActivity screen) {
        return (ExpandableListView) screen.findViewById(R.id.elv_schedule);
    }

    private static List<String> lessons(ExpandableListView list) {
        // Flattens every child row of every group into its text, chapter by chapter, so index 0 is
        // the first lesson of the first chapter. Two chapters of two lessons give four strings.
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                out.add(com.evdanix.qingwa.gongkao.UiLoop.texts(a.getChildView(g, c, false, null, list)));
            }
        }
        return out;
    }

    @Test
    public void classScheduleOpensWithItsChaptersAndLessons() throws Exception {
        signIn("13800000001");
        ScheduleActivity screen = start(courseIntent(ScheduleActivity.class));
        ExpandableListView list = schedule(screen);
        // Waits for both chapter groups before reading any rows.
        waitFor("lessons", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        List<String> shown = lessons(list);
        assertEquals(4, shown.size());
        // Rows 0 and 3 are the first and last lessons of the flattened list.
        assertTrue(shown.get(0), shown.get(0).contains("逻辑填空"));
        assertTrue(shown.get(3), shown.get(3).contains("录播：比例法"));
        // the lessons are kept for the offline list
        assertEquals(4, DaoManager.getInstance().getDao().getLessonDao().count());
    }

    @Test
    public void lessonCoursewareDownloadsOpensAndKeepsTheReadingState() throws Exception {
        signIn("13800000001");
        ScheduleActivity screen = start(courseIntent(ScheduleActivity.class));
        ExpandableListView list = schedule(screen);
        waitFor("lessons", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        // The child view is built straight from the adapter rather than taken from the screen.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // The first tap downloads the courseware, and the record reaches down state 1 once the
        // file is written.
        row.findViewById(R.id.ll_course_textbook).performClick();
        waitFor("courseware downloaded", () -> {
            List<TextDownBean> beans = DbHelp.getInstance().getDaoSession().getTextDownBeanDao().loadAll();
            return beans.size() == 1 && beans.get(0).getDownState() == 1;
        });
        // a second tap opens the downloaded file
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.ll_course_textbook).performClick();
        // The reader is started from the intent that the second tap sent.
        OpenTextActivity reader = start(nextStarted());
        TextDownBean bean = DbHelp.getInstance().getDaoSession().getTextDownBeanDao().loadAll().get(0);
        // -1 while the file has not been read.
        assertEquals(-1, bean.getMaxReadPageNum());
        // the stand-in server's courseware has one page: counted on load, read up to page 0 when left
        waitFor("pages counted", () -> DbHelp.getInstance().getDaoSession().getTextDownBeanDao().load(bean.getId()).getTotalPageNum() == 1);
        // Calling onPause directly saves the reading state, and the record is reloaded to see it.
        reader.onPause();
        TextDownBean read = DbHelp.getInstance().getDaoSession().getTextDownBeanDao().load(bean.getId());
        assertEquals(0, read.getMaxReadPageNum());
        assertEquals(0, read.getLastReadPageNum());
    }

    @Test
    public void lessonAddedToOfflineCacheReachesTheDownloaderAndChangesState() throws Exception {
        // Runs the download service from the intent the app start sent.
        service = Robolectric.buildService(DuiaDownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        signIn("13800000001");
        // With DOWN_CHECK_PATH set, the first add goes ahead without the storage dialog that the
        // test below gets, because it leaves the flag unset.
        com.evdanix.duiadown.AppPreferences.getInstance().putBoolean(app, "DOWN_CHECK_PATH", true);
        AddOfflineCacheActivity screen = start(courseIntent(AddOfflineCacheActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.lv_course);
        waitFor("lessons", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        // A tap on a row's content area adds that lesson.
        row.findViewById(R.id.rl_content).performClick();
        waitFor("task added", () -> DownTaskCache.getTaskMap().size() == 1);
        // The only task in the map.
        DownTaskEntity task = DownTaskCache.getTaskMap().values().iterator().next();
        // lesson 330001, a Gensee replay: downloaded with the size its details report (a 4 KB file); the details come on
        // their own thread, so a file this small may finish before its size is known and its progress count none
        waitFor("downloaded with its size", () -> task.getStatus() == 400 && task.getEnd() == 4096);
    }

    private static void add(ListView lessons, int row) {
        // Builds the row from the adapter and taps its content area, as a user adding that lesson
        // would.
        lessons.getAdapter().getView(row, null, lessons).findViewById(R.id.rl_content).performClick();
    }

    private static DownTaskEntity taskOfType(int downType) {
        // Returns the first task with the given type, or null if there is none. Tests pass 20 for
        // the replay and 99 for the recorded lesson, the first argument of createAndAddTask.
        for (DownTaskEntity t : DownTaskCache.getTaskMap().values()) {
            if (t.getDownType() == downType) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void addScreenShowsThePhonesStorageAndTheFirstAddAsksWhereToStore() throws Exception {
        service = Robolectric.buildService(DuiaDownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        signIn("13800000001");
        AddOfflineCacheActivity screen = start(courseIntent(AddOfflineCacheActivity.class));
        // the phone (TestQingwaApplication: 64 GB, 20 GB free) and its SD card (32 GB, 30 GB free)
        assertEquals("手机存储：可用20.00G/共64.00G", ((TextView) screen.findViewById(R.id.tv_storage_info)).getText().toString());
        // 68 matches the used share of the phone: (64 − 20) / 64 = 0.6875, cut to a whole percent.
        assertEquals(68, ((ProgressBar) screen.findViewById(R.id.pb_storager_progress)).getProgress());
        ListView list = (ListView) screen.findViewById(R.id.lv_course);
        waitFor("lessons", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first add on this screen, with DOWN_CHECK_PATH left unset.
        add(list, 1);
        // Idling lets the dialog fragment attach before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last StorageLocationDialog among the manager's fragments.
        StorageLocationDialog where = null;
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            where = f instanceof StorageLocationDialog ? (StorageLocationDialog) f : where;
        }
        String offered = com.evdanix.qingwa.gongkao.UiLoop.texts(where.getView());
        // Both storages are offered, each with its free and total size.
        assertTrue(offered, offered.contains("可用20.00G/共64.00G") && offered.contains("可用30.00G/共32.00G"));
        // Nothing is added while the question is still open.
        assertTrue(DownTaskCache.getTaskMap().isEmpty());
        where.getView().findViewById(R.id.ll_phone_storage).performClick();
        // Choosing the phone storage adds the lesson.
        waitFor("added to the phone", () -> DownTaskCache.getTaskMap().size() == 1);
        // asked once: the next lesson is added at once
        add(list, 2);
        // The second add needs no dialog and goes straight to the task map.
        waitFor("added", () -> DownTaskCache.getTaskMap().size() == 2);
    }

    @Test
    public void onMobileDataAddedLessonsWaitForTheConsentThatTheCacheSwitchHolds() throws Exception {
        service = Robolectric.buildService(DuiaDownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        signIn("13800000001");
        com.evdanix.duiadown.AppPreferences.getInstance().putBoolean(app, "DOWN_CHECK_PATH", true);
        // not asked yet, as in a new process
        com.evdanix.download.config.DownloadConfig.spareIntB = -1;
        com.evdanix.download.config.DownloadConfig.spareIntC = -1;
        // one process, one Application: the settings screen reads the consent through the Application the app keeps
        android.content.SharedPreferences kept = com.evdanix.qwcore.helper.ApplicationHolder.getApplication().getSharedPreferences("duia_down_prefs", 0);
        // Removing NET_ALLOW starts the consent out unset.
        kept.edit().remove("NET_ALLOW").commit();
        // Copies each change made through the test application's preferences into the kept
        // Application's file, so the settings screen reads the consent that the dialog stores.
        android.content.SharedPreferences.OnSharedPreferenceChangeListener same = (prefs, key) -> kept.edit().putBoolean(key, prefs.getBoolean(key, false)).commit();
        app.getSharedPreferences("duia_down_prefs", 0).registerOnSharedPreferenceChangeListener(same);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is set in both the shadow connectivity service and the watcher singleton.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        com.evdanix.tool_core.net.NetworkWatcher.getInstance().netType = com.evdanix.tool_core.net.NetworkWatcher.NetType.MOBILE;
        try {
            AddOfflineCacheActivity screen = start(courseIntent(AddOfflineCacheActivity.class));
            ListView list = (ListView) screen.findViewById(R.id.lv_course);
            // At least four rows are needed, since rows 1 and 3 are used.
            waitFor("lessons", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
            // the recorded lesson: added, paused on mobile data until 开启
            add(list, 3);
            // The latest dialog is the notice that the lesson was added but its caching is paused
            // on mobile data.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费",
                    ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            waitFor("task added", () -> taskOfType(99) != null);
            DownTaskEntity recorded = taskOfType(99);
            // After a fixed wait the recorded task is still at status 100, which shows it held
            // without downloading.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(100, recorded.getStatus());
            // The positive button gives consent, and the recorded lesson then downloads to status
            // 400.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("downloaded", () -> recorded.getStatus() == 400);
            // the offline settings' 2G/3G/4G switch shows that consent; off, a replay and the recorded lesson
            // (deleted, added again) wait; on, both download
            Activity settings = start(new Intent(app, com.evdanix.qingwa.gongkao.usercenter.OfflineSettingActivity.class));
            // The switch reads as on, having picked up the consent through the copied preferences.
            assertTrue(((CompoundButton) settings.findViewById(com.evdanix.qingwa.gongkao.R.id.setting_2_3_4g_cache_sb)).isChecked());
            // One tap on the switch's row turns the consent off.
            settings.findViewById(com.evdanix.qingwa.gongkao.R.id.setting_2_3_4g_cache_rl).performClick();
            // The finished recorded task is deleted so that it can be added again.
            DownManager.getInstance().deleteTask(recorded);
            add(list, 1);
            // The wait also needs row 3's lesson back at down state 0 after its task was deleted.
            waitFor("the replay added, the recorded lesson shown not downloaded", () -> taskOfType(20) != null
                    && ((Lesson) list.getAdapter().getItem(3)).getDown_state() == 0);
            add(list, 3);
            waitFor("task added", () -> taskOfType(99) != null);
            DownTaskEntity replay = taskOfType(20);
            DownTaskEntity recordedAgain = taskOfType(99);
            // With consent off, both new tasks still hold at 100 after the wait.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(100, replay.getStatus());
            assertEquals(100, recordedAgain.getStatus());
            // Turning the switch back on lets both finish, the replay at status 12 and the
            // recorded lesson at 400.
            settings.findViewById(com.evdanix.qingwa.gongkao.R.id.setting_2_3_4g_cache_rl).performClick();
            waitFor("downloaded", () -> replay.getStatus() == 12 && recordedAgain.getStatus() == 400);
        } finally {
            // Reset even when an assertion fails.
            com.evdanix.download.config.DownloadConfig.spareIntB = -1;
        }
    }

    @Test
    public void studyRecordIsUploadedAndComesBackOnANewInstall() throws Exception {
        // Called only for its side effects: the current item and the saved class info.
        courseIntent(ScheduleActivity.class);
        VideoRecordingBean bean = new VideoRecordingBean();
        bean.setClassId(CLASS_ID);
        bean.setClassScheduleCourseId(330001L);
        bean.setStudentId(1);
        bean.setProgress(600);
        bean.setMaxProgress(1200);
        bean.setVideoLength(5400);
        bean.setUpdateTime(System.currentTimeMillis());
        // Marked for upload, with student id 1 and a maximum progress of 1200.
        bean.setNeedUpload(true);
        bean.setType(1);
        VideoRecordingRepository.getInstance().saveRecord(bean);
        // logging in uploads the pending records
        QWUserEntity user = signIn("13800000001");
        // The upload flag clears once the login has sent the record.
        waitFor("uploaded and fetched", () -> !records().loadAll().get(0).getNeedUpload());
        // a new install: no local records; the next login downloads them
        records().deleteAll();
        // A second login on the emptied table fetches the server's copy.
        signIn("13800000001");
        waitFor("downloaded", () -> records().count() == 1);
        VideoRecordingBean back = records().loadAll().get(0);
        assertEquals(330001L, back.getClassScheduleCourseId().longValue());
        assertEquals(1200, back.getMaxProgress());
        // The record comes back with the signed-in user's id as its student id.
        assertEquals(user.getId().intValue(), back.getStudentId());
    }

    @Test
    public void courseRecordReceiverFeedsTheLessonProgress() throws Exception {
        courseIntent(ScheduleActivity.class);
        // as the live room reports a watched lesson
        Intent report = new Intent().setPackage(app.getPackageName())
                .setClassName(app, "com.evdanix.duia_timetable.receiver.CourseRecordReceiver")
                .putExtra("studentId", 1).putExtra("userId", 1).putExtra("classId", CLASS_ID)
                .putExtra("lastVideoLength", 5400).putExtra("watchProgress", 5400).putExtra("lastMaxProgress", 3000)
                .putExtra("isFinish", 1).putExtra("courseId", 330002).putExtra("courseName", "片段阅读")
                .putExtra("chapterName", "第一章 言语理解").putExtra("type", 1);
        // Exactly one receiver must match the explicit intent, so a manifest without it fails here
        // rather than during the wait.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(report, 0).size());
        app.sendBroadcast(report);
        waitFor("saved", () -> records().count() == 1);
        VideoRecordingBean saved = records().loadAll().get(0);
        // Saved as 5400, the watchProgress sent, rather than the 3000 sent as lastMaxProgress.
        assertEquals(5400, saved.getMaxProgress());
        // The class's last-watched id becomes the reported course, 330002.
        assertEquals(330002, ShareHelper.getBanjiLastWatchId(CLASS_ID));
        // The record is then uploaded, although this test never signs in.
        waitFor("uploaded", () -> !records().loadAll().get(0).getNeedUpload());
    }
}
