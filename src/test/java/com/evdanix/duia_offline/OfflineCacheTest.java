/*
 * Robolectric tests that drive the offline cache screens end to end. Each test queues lessons
 * through DownManager, or courseware through TextDownLoadUtils and TextDownBean rows. It then
 * follows the app's own startActivity calls into OfflineCacheActivity, the per-class screens and
 * their fragments, and checks task status, files on disk and list rows. setUp starts StubServer,
 * runs the DuiaDownService that the application start requested, and puts the shadow network on
 * Wi-Fi. tearDown deletes tasks, queued courseware and records, then logs out and resets the
 * server. waitFor idles the main looper between checks, so posted UI work and background results
 * get a chance to land.
 */
package com.evdanix.duia_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.download.DownloadFiles;
import com.evdanix.download.config.DownloadConfig;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadingFragment;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassRecordFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.DownloadingCwareFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.MyClassCacheDownloadingActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.MyCwareFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.MyTBookFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duia_timetable.activity.opentext.util.FileCrypt;
import com.evdanix.duia_timetable.activity.opentext.view.OpenTextActivity;
import com.evdanix.duia_timetable.activity.schedule.other.PptDownloader;
import com.evdanix.duia_timetable.web.UrlEncoder;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.duiadown.DownManager;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.duiadown.DuiaDownService;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.stubserver.Seed;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The offline cache from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    /**
     * Replay URL of lesson 330002. Tests look up its task under generateFileName of this same
     * string, so lookups depend on that name being the task cache key.
     */
    private static final String REPLAY = "http://ccr.csslcloud.net/YOUR_CC_USER_ID/room330002/dl330002.ccr";
    private Application app;
    /**
     * Created in setUp and destroyed in tearDown, so each test gets its own service instance.
     */
    private ServiceController<DuiaDownService> service;

    @Before
    public void setUp() throws Exception {
        // Started before anything in the test makes a request.
        StubServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        // the app's start asked for the download service (DownManager.start2): run it
        Intent started = shadowOf(app).getNextStartedService();
        // Fails at once if the app start requested some other service, instead of letting later
        // download waits time out.
        assertEquals(DuiaDownService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) runs the service's start path with start id 1, using the intent the
        // app sent.
        service = Robolectric.buildService(DuiaDownService.class, started).create().startCommand(0, 1);
        // on Wi-Fi (Robolectric's device starts on mobile data, where lessons wait for the user's consent)
        online(true);
    }

    @After
    public void tearDown() throws Exception {
        // Iterates a copy, so deleting tasks does not change the map while it is being walked.
        for (DownTaskEntity t : new ArrayList<>(DownTaskCache.getTaskMap().values())) {
            DownManager.getInstance().deleteTask(t);
        }
        TextDownLoadUtils.getInstance().clickDelete(TextDownLoadUtils.queryAllDowninginfo());
        // Removes the TextDownBean rows that the courseware and textbook tests insert directly.
        beans().deleteAll();
        service.destroy();
        // Logout undoes the login in the deletion test, and the server reset drops data that tests
        // add, such as the Seed entry.
        UserSession.logout();
        StubServer.reset();
    }

    /**
     * Polls up to 200 times, idling the looper and sleeping 50 ms each round, which gives about 10
     * seconds. A final idle and assert run either way, so a condition that is still false fails
     * the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // true makes a connected Wi-Fi network the active one. false clears it, so the app sees no
        // network at all rather than mobile data.
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Lesson 330002 of class 3300 (a CC replay), added as AddOfflineCacheActivity.download adds it. */
    static String addReplayLesson() {
        // Any return value other than 10 stops the test here, before it waits on a task that may
        // not exist.
        assertEquals(10, DownManager.getInstance().createAndAddTask(20, 330002L, 664, "公务员", "3300", "行测30天提分营",
                "files/img/cover1.png", 1, "", "room330002", REPLAY, "第一章 言语理解", 1, "片段阅读", 2, "5400", "1"));
        // This name is both the key that task() uses and the zip's name under
        // DownloadConfig.downloadDir.
        return DownManager.getInstance().generateFileName(REPLAY);
    }

    static DownTaskEntity task(String fileName) {
        // Returns null once the task has been deleted, and the deletion waits depend on that.
        return DownTaskCache.getTaskMap().get(fileName);
    }

    /** Starts the activity the last startActivity call asked for, with its intent. */
    static <T extends Activity> T follow(Class<T> type) {
        // Consumes the next started-activity intent, so each call has to come after the
        // startActivity it checks, in the same order. A different target fails the assert.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the views exist and loading has begun.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with headers wraps its adapter so that headers come first. With one header,
        // row(list, 0) builds adapter view 1, the first data row.
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    static String text(View root, int id) {
        // Fails with an exception if the id is missing under root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private OfflineCacheActivity openCache() {
        // as the Me tab's offline cache row opens it
        OfflineManager.getInstance().launchCache(Robolectric.buildActivity(Activity.class).setup().get());
        return follow(OfflineCacheActivity.class);
    }

    @Test
    public void addedLessonDownloadsToDiskAndMovesFromCachingToDownloaded() throws Exception {
        // Offline, so the lesson stays queued long enough to check its row on the caching tab.
        online(false);
        OfflineCacheActivity cache = openCache();
        String fileName = addReplayLesson();
        // waiting for a network: the caching tab shows it
        View classRow = cache.findViewById(OfflineResources.IdRes2.rl_class_layout);
        // The row takes the lesson's name, the course name passed to createAndAddTask.
        waitFor(() -> classRow.isShown() && text(classRow, OfflineResources.IdRes2.tv_class_cache_name).equals("片段阅读"));
        online(true);
        // Back on Wi-Fi the service downloads the lesson. The test waits for status 12 and then
        // checks what that leaves on disk.
        waitFor(() -> task(fileName).getStatus() == 12);
        DownTaskEntity t = task(fileName);
        // The progress counters must agree: a non-zero end that start has reached.
        assertTrue(t.getEnd() > 0 && t.getStart() == t.getEnd());
        File zip = new File(DownloadConfig.downloadDir, fileName);
        // The zip has been unpacked into its unzip directory, which contains record.xml. The zip
        // itself no longer exists.
        assertTrue(new File(DownloadFiles.getUnzipDir(zip), "record.xml").isFile());
        assertFalse(zip.exists());
        // the caching tab empties, the downloaded tab lists the class
        waitFor(() -> cache.findViewById(OfflineResources.IdRes2.rl_class_layout).getVisibility() == View.GONE);
        // A second cache screen is opened to read the downloaded tab, and follow takes its intent.
        ListView downloaded = openCache().findViewById(OfflineResources.IdRes2.lv_download);
        assertEquals(1, downloaded.getAdapter().getCount());
        // The class row reports its one cached lesson.
        assertEquals("1个已缓存", text(row(downloaded, 0), OfflineResources.IdRes2.tv_download_state));
    }

    @Test
    public void pausedLessonWaitsUntilResumed() throws Exception {
        // Offline again, so the lesson waits and its row can be paused before any download starts.
        online(false);
        OfflineCacheActivity cache = openCache();
        String fileName = addReplayLesson();
        waitFor(() -> text(cache.findViewById(OfflineResources.IdRes2.rl_class_layout), OfflineResources.IdRes2.tv_class_cache_name).equals("片段阅读"));
        // Tapping the class row opens the per-class downloading screen.
        cache.findViewById(OfflineResources.IdRes2.rl_class_layout).performClick();
        Activity downloading = follow(com.evdanix.duia_offline.ui.offlinecache.view.MyClassCacheDownloadingActivity.class);
        ListView lessons = downloading.findViewById(OfflineResources.IdRes2.lv_downloading);
        // The lesson row is present once the adapter holds more than its header rows.
        waitFor(() -> lessons.getAdapter().getCount() > lessons.getHeaderViewsCount());
        assertEquals("等待中", text(row(lessons, 0), OfflineResources.IdRes2.tv_download_state));
        // A tap on a waiting row pauses it. The status changes during the click, so no wait is
        // needed before the assert.
        row(lessons, 0).performClick();
        assertEquals(300, task(fileName).getStatus());
        online(true);
        // A fixed wait instead of waitFor, because the check is that nothing changes: coming
        // online must not restart a paused task.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, task(fileName).getStatus());
        assertEquals("已暂停", text(row(lessons, 0), OfflineResources.IdRes2.tv_download_state));
        // A second tap resumes the task. Once it finishes, the downloading screen's state layout
        // reports empty.
        row(lessons, 0).performClick();
        waitFor(() -> task(fileName).getStatus() == 12);
        waitFor(() -> ((ProgressFrameLayout) downloading.findViewById(OfflineResources.IdRes2.state_layout)).isEmpty());
    }

    static TextDownBeanDao beans() {
        // Fetches the DAO from the shared DbHelp session on each call. tearDown clears all its
        // rows.
        return DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
    }

    /** Lesson 330001's courseware, queued in the state given as PptDownloader.startDownload queues it (0 on Wi-Fi, 2 on mobile data). */
    private String addCourseware(int state) {
        // The path comes from PptDownloader, so the file lands where the app puts lesson 330001's
        // courseware. An activity is built only to construct the downloader.
        String path = new PptDownloader(Robolectric.buildActivity(Activity.class).setup().get()).buildCachePath("3300", 0, 1, 330001L);
        String url = UrlEncoder.encodeUrl("files/courseware/330001.pdf");
        TextDownTaskInfo info = new TextDownTaskInfo();
        info.setDownUrl(url);
        info.setDownType(0);
        info.setStateInte(state);
        info.setCourseName("逻辑填空");
        info.setClassId(3300);
        info.setCourseId(330001L);
        info.setFilepath(path);
        // The record starts at down state 0. The courseware test waits for it to reach 1 as its
        // sign of completion.
        TextDownBean bean = new TextDownBean();
        bean.setCourseId(330001L);
        bean.setDownState(0);
        bean.setTitle("逻辑填空");
        bean.setFilepath(path);
        bean.setClassname("行测30天提分营");
        bean.setCourseName("逻辑填空");
        bean.setDownType(0);
        bean.setChapterName("第一章 言语理解");
        bean.setDownUrl(url);
        bean.setClassImg("files/img/cover1.png");
        bean.setClasstype(664);
        bean.setChapterOrder(1);
        bean.setMaxReadPageNum(-1);
        bean.setClassId(3300);
        // The record is inserted before the task is queued.
        beans().insert(bean);
        TextDownLoadUtils.addDownTaskInfo(info);
        return path;
    }

    static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        // Returns the first fragment of the given type that the support manager holds. If none is
        // found it throws an error naming the type, instead of returning null.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static ListView list(Fragment f, int id) {
        // getView is null until the fragment's view exists, so callers use this only after setup
        // has run.
        return (ListView) f.getView().findViewById(id);
    }

    static boolean empty(Fragment f) {
        // Reads the empty state of the fragment's ProgressFrameLayout, which tests use as the sign
        // that a list has been cleared.
        return ((ProgressFrameLayout) f.getView().findViewById(OfflineResources.IdRes2.state_layout)).isEmpty();
    }

    @Test
    public void downloadedLessonOpensFromItsClassAndIsDeleted() throws Exception {
        // Already on Wi-Fi from setUp, so the lesson downloads without any screen being open.
        String fileName = addReplayLesson();
        waitFor(() -> task(fileName).getStatus() == 12);
        // Row 0 of the downloaded tab is class 3300, the only class with files.
        row(openCache().findViewById(OfflineResources.IdRes2.lv_download), 0).performClick();
        MyClassCacheActivity myClass = follow(MyClassCacheActivity.class);
        MyClassRecordFragment records = fragment(myClass, MyClassRecordFragment.class);
        View lesson = row(list(records, OfflineResources.IdRes2.lv_download), 0);
        assertEquals("片段阅读", text(lesson, OfflineResources.IdRes2.tv_course_name));
        // a tap opens the replay player on the downloaded file
        lesson.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        LivingVodBean bean = (LivingVodBean) play.getSerializableExtra(LivingVodHelper.EXTRA_BEAN);
        // The player gets the unzip directory, since the zip was removed after unpacking.
        assertEquals(DownloadFiles.getUnzipDir(new File(DownloadConfig.downloadDir, fileName)), bean.filePath);
        assertEquals(3300, bean.classID);
        // its buyer, having viewed another course meanwhile, adds more lessons of this class
        QwHttpUtils.getHttp().sendMsg("13800000001", 1, 0).blockingFirst();
        UserSession.onLogin(QwHttpUtils.getHttp().login("13800000001", StubServer.store().smsCode("13800000001")).blockingFirst().getData());
        // A different class becomes current, so the intent checked below must still carry 3300,
        // taken from the open screen and not from the current item.
        OfflineManager.getInstance().setCurrentItem(new OfflineItem(3, 3301, "公务员", 664, 0, 0, "", "", "申论导学班", 0L));
        records.getView().findViewById(OfflineResources.IdRes2.rl_download_control_layout).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals("addcache://" + app.getPackageName(), more.getDataString());
        assertEquals(3300, more.getIntExtra("classId", 0));
        // edit, select all, delete
        myClass.toModifyState();
        myClass.selectAll();
        myClass.delCache();
        File unzipped = new File(DownloadFiles.getUnzipDir(new File(DownloadConfig.downloadDir, fileName)));
        // The task, the unzipped folder and the fragment's row are awaited together, because each
        // may clear at a different moment.
        waitFor(() -> task(fileName) == null && !unzipped.exists() && empty(records));
    }

    @Test
    public void coursewareStartedFromTheCachingTabDownloadsAndOpensFromItsClass() throws Exception {
        OfflineCacheActivity cache = openCache();
        View classRow = cache.findViewById(OfflineResources.IdRes2.rl_class_layout);
        // Waits for the caching tab to settle as empty, so the row that appears next belongs to
        // the courseware.
        waitFor(() -> classRow.getVisibility() == View.GONE);
        // queued while the caching tab is open: its row shows
        String path = addCourseware(2);
        waitFor(() -> classRow.isShown() && text(classRow, OfflineResources.IdRes2.tv_class_cache_name).equals("逻辑填空"));
        classRow.performClick();
        MyClassCacheDownloadingActivity downloading = follow(MyClassCacheDownloadingActivity.class);
        DownloadingCwareFragment queue = fragment(downloading, DownloadingCwareFragment.class);
        ListView rows = list(queue, OfflineResources.IdRes2.lv_downloading);
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // Nothing is on disk before the tap that starts the download.
        assertFalse(new File(path).exists());
        row(rows, 0).performClick();
        // Completion is read from the record's down state reaching 1.
        waitFor(() -> beans().queryBuilder().where(TextDownBeanDao.Properties.DownState.eq(1)).count() == 1);
        byte[] pdf = Files.readAllBytes(new File(path).toPath());
        // The first four bytes, read as ISO-8859-1, must be the PDF header, so an error page or an
        // empty file fails.
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
        assertTrue(empty(queue));
        // downloaded tab → the class → its courseware tab → the PDF screen
        row(openCache().findViewById(OfflineResources.IdRes2.lv_download), 0).performClick();
        MyCwareFragment cware = fragment(follow(MyClassCacheActivity.class), MyCwareFragment.class);
        ListView files = list(cware, OfflineResources.IdRes2.lv_download);
        assertEquals(1, files.getAdapter().getCount() - files.getHeaderViewsCount());
        // Uses the position with headers added, which is how a real tap reports it to the item
        // listener.
        files.performItemClick(row(files, 0), files.getHeaderViewsCount(), 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("opentext://" + app.getPackageName(), open.getDataString());
        // The reader is opened on the same path that addCourseware chose.
        assertEquals(path, open.getStringExtra("filePath"));
    }

    @Test
    public void emptyQueuesShowEmpty() throws Exception {
        OfflineCacheActivity cache = openCache();
        // The downloaded tab is checked at once. The caching tab fills asynchronously, so it is
        // polled.
        assertTrue(empty(fragment(cache, com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment.class)));
        waitFor(() -> empty(fragment(cache, com.evdanix.duia_offline.ui.offlinecache.view.CacheingFragment.class)));
        // Built directly, because no screen in this test started it.
        MyClassCacheDownloadingActivity downloading = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class).setup().get();
        // A fixed wait gives both tabs time to load before the test asserts that they stay empty.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty(fragment(downloading, DownloadingCwareFragment.class)));
        DownloadingFragment lessons = fragment(downloading, DownloadingFragment.class);
        assertTrue(empty(lessons));
        // a lesson arrives: listed under its start-all / pause-all header
        online(false);
        addReplayLesson();
        ListView rows = list(lessons, OfflineResources.IdRes2.lv_downloading);
        View header = lessons.getView().findViewById(OfflineResources.IdRes2.rl_download_control_layout);
        // Waits for the lesson to be listed, with exactly one header and the start-all control
        // visible.
        waitFor(() -> !empty(lessons) && rows.getHeaderViewsCount() == 1 && header.getVisibility() == View.VISIBLE);
    }

    @Test
    public void selectAllAndDeleteReachEveryTab() throws Exception {
        // the downloading screen: lessons tab, then courseware tab
        online(false);
        // Both are queued while offline, the courseware in state 2, so neither starts and both can
        // be selected.
        String fileName = addReplayLesson();
        addCourseware(2);
        MyClassCacheDownloadingActivity downloading = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class).setup().get();
        DownloadingFragment lessons = fragment(downloading, DownloadingFragment.class);
        ListView lessonRows = list(lessons, OfflineResources.IdRes2.lv_downloading);
        waitFor(() -> lessonRows.getAdapter().getCount() > lessonRows.getHeaderViewsCount());
        // With the lessons tab in view, the three calls clear the lesson queue.
        downloading.toModifyState();
        downloading.selectAll();
        downloading.delCache();
        waitFor(() -> task(fileName) == null && empty(lessons));
        ((android.support.v4.view.ViewPager) downloading.findViewById(OfflineResources.IdRes2.viewPager)).setCurrentItem(1);
        // With page 1 selected, the same calls clear the courseware queue, its records and the
        // fragment's list.
        DownloadingCwareFragment cware = fragment(downloading, DownloadingCwareFragment.class);
        downloading.toModifyState();
        downloading.selectAll();
        downloading.delCache();
        waitFor(() -> TextDownLoadUtils.queryAllDowninginfo().isEmpty() && beans().count() == 0 && empty(cware));
        // the downloaded tab: a downloaded lesson and downloaded courseware of one class go together
        online(true);
        // Back on Wi-Fi, both are added again and download at once, the courseware in state 0.
        String again = addReplayLesson();
        String path = addCourseware(0);
        // Both must have finished and the courseware queue must be drained before the screen
        // opens, so the downloaded tab lists the class.
        waitFor(() -> task(again).getStatus() == 12 && new File(path).length() > 0 && TextDownLoadUtils.queryAllDowninginfo().isEmpty());
        OfflineCacheActivity cache = openCache();
        ListView classes = cache.findViewById(OfflineResources.IdRes2.lv_download);
        // Deleting the single class row removes both the lesson task and the courseware file,
        // since both belong to class 3300.
        cache.toModifyState();
        cache.selectAll();
        cache.delCache();
        waitFor(() -> task(again) == null && !new File(path).exists() && classes.getAdapter().getCount() == 0);
    }

    @Test
    public void failedRecordedLessonRetriesOnATap() throws Exception {
        // a recorded lesson whose video the file host does not have yet
        assertEquals(10, DownManager.getInstance().createAndAddTask(99, 330099L, 664, "公务员", "3300", "行测30天提分营",
                "files/img/cover1.png", 1, "", "", "lec330099", "第二章 数量关系", 2, "录播：行程问题", 5, "12:56", "1"));
        // A recorded lesson is named from its lecture id, passed where a replay passes its URL.
        String fileName = DownManager.getInstance().generateFileName("lec330099");
        // With no such lecture on the server, the task ends in status 500, and the retry starts
        // from there.
        waitFor(() -> task(fileName).getStatus() == 500);
        // The lecture is seeded only after the failure, so the retry finds it.
        Seed.add("lectures", "{\"lectureId\": \"lec330099\"}");
        MyClassCacheDownloadingActivity downloading = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class).setup().get();
        ListView lessons = list(fragment(downloading, DownloadingFragment.class), OfflineResources.IdRes2.lv_downloading);
        waitFor(() -> lessons.getAdapter().getCount() > lessons.getHeaderViewsCount());
        // A tap on the failed row retries the download.
        row(lessons, 0).performClick();
        waitFor(() -> task(fileName).getStatus() == 400);
        // The retried file is complete at 4096 bytes.
        assertEquals(4096, new File(task(fileName).getFilePath()).length());
    }

    @Test
    public void textbookOpenedFromItsClassReportsTheMaterial() throws Exception {
        // a downloaded textbook of class 3300 (study package 12), as the textbook queue leaves it
        File pdf = new File(app.getFilesDir(), "textbook12.pdf");
        // Fetches a real PDF from the server and saves it where the record below points.
        try (java.io.InputStream in = new java.net.URL(StubServer.url() + "files/textbook/12.pdf").openStream()) {
            Files.copy(in, pdf.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        TextDownBean book = new TextDownBean();
        book.setTitle("行测教材");
        book.setDownType(1);
        book.setDownState(1);
        book.setClassId(3300);
        book.setClasstype(664);
        book.setClassname("行测30天提分营");
        book.setFilepath(pdf.getPath());
        // Study package 12, which the reader must report back with the class id.
        book.setPackId(12);
        book.setMaxReadPageNum(-1);
        beans().insert(book);
        row(openCache().findViewById(OfflineResources.IdRes2.lv_download), 0).performClick();
        MyClassCacheActivity myClass = follow(MyClassCacheActivity.class);
        ((android.support.v4.view.ViewPager) myClass.findViewById(OfflineResources.IdRes2.viewPager)).setCurrentItem(2);
        // Idling lets the pager create the textbook fragment on page 2 before the test looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = fragment(myClass, MyTBookFragment.class).getView().findViewById(OfflineResources.IdRes2.gv_textbooks_content);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        // The tap passes the record's package id to the reader.
        assertEquals(12, open.getIntExtra("packId", 0));
        // Opening the reader sends the material-download event that the store records.
        Robolectric.buildActivity(OpenTextActivity.class, open).setup();
        // byKey is not public, so it is reached by reflection, and setAccessible allows the call.
        Method tracked = StubServer.store().getClass().getDeclaredMethod("byKey", String.class, String.class, Object.class);
        tracked.setAccessible(true);
        waitFor(() -> {
            try {
                // The event is looked up by kind, and both ids are compared as strings.
                JsonObject t = (JsonObject) tracked.invoke(StubServer.store(), "tracks", "kind", "addMaterialDownload");
                return t != null && "12".equals(t.get("studyPackageId").getAsString()) && "3300".equals(t.get("classId").getAsString());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // its file gone: the record is dropped, and stays dropped once the reader is left
        assertTrue(new File(FileCrypt.toSuffixedName(pdf.getPath())).delete());
        // A new reader is opened on the same intent with the file gone. Pausing it must not bring
        // the record back, so the count stays 0.
        Robolectric.buildActivity(OpenTextActivity.class, open).setup().pause();
        assertEquals(0, beans().count());
    }
}
