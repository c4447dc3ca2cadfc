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
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.download.DownloadFiles;
import com.evdanix.download.config.DownloadConfig;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiadown.DownManager;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.duiadown.DuiaDownService;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.io.File;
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

/** The offline cache from the app's start against the stand-in server (issue 13). */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    private static final String REPLAY = "http://ccr.csslcloud.net/YOUR_CC_USER_ID/room330002/dl330002.ccr";
    private Application app;
    private ServiceController<DuiaDownService> service;

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        // the app's start asked for the download service (DownManager.start2): run it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DuiaDownService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(DuiaDownService.class, started).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        for (DownTaskEntity t : new ArrayList<>(DownTaskCache.getTaskMap().values())) {
            DownManager.getInstance().deleteTask(t);
        }
        service.destroy();
        StubServer.reset();
    }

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
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Lesson 330002 of class 3300 (a CC replay), added as AddOfflineCacheActivity.download adds it. */
    static String addReplayLesson() {
        assertEquals(10, DownManager.getInstance().createAndAddTask(20, 330002L, 664, "公务员", "3300", "行测30天提分营",
                "files/img/cover1.png", 1, "", "room330002", REPLAY, "第一章 言语理解", 1, "片段阅读", 2, "5400", "1"));
        return DownManager.getInstance().generateFileName(REPLAY);
    }

    static DownTaskEntity task(String fileName) {
        return DownTaskCache.getTaskMap().get(fileName);
    }

    /** Starts the activity the last startActivity call asked for, with its intent. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private OfflineCacheActivity openCache() {
        // as the Me tab's offline cache row opens it
        OfflineManager.getInstance().launchCache(Robolectric.buildActivity(Activity.class).setup().get());
        return follow(OfflineCacheActivity.class);
    }

    @Test
    public void addedLessonDownloadsToDiskAndMovesFromCachingToDownloaded() throws Exception {
        online(false);
        OfflineCacheActivity cache = openCache();
        String fileName = addReplayLesson();
        // waiting for a network: the caching tab shows it
        waitFor(() -> cache.findViewById(OfflineResources.IdRes2.rl_class_layout).getVisibility() == View.VISIBLE);
        assertEquals("片段阅读", text(cache.findViewById(OfflineResources.IdRes2.rl_class_layout), OfflineResources.IdRes2.tv_class_cache_name));
        online(true);
        waitFor(() -> task(fileName).getStatus() == 12);
        DownTaskEntity t = task(fileName);
        assertTrue(t.getEnd() > 0 && t.getStart() == t.getEnd());
        File zip = new File(DownloadConfig.downloadDir, fileName);
        assertTrue(new File(DownloadFiles.getUnzipDir(zip), "record.xml").isFile());
        assertFalse(zip.exists());
        // the caching tab empties, the downloaded tab lists the class
        waitFor(() -> cache.findViewById(OfflineResources.IdRes2.rl_class_layout).getVisibility() == View.GONE);
        ListView downloaded = openCache().findViewById(OfflineResources.IdRes2.lv_download);
        assertEquals(1, downloaded.getAdapter().getCount());
        assertEquals("1个已缓存", text(row(downloaded, 0), OfflineResources.IdRes2.tv_download_state));
    }

    @Test
    public void pausedLessonWaitsUntilResumed() throws Exception {
        online(false);
        OfflineCacheActivity cache = openCache();
        String fileName = addReplayLesson();
        waitFor(() -> cache.findViewById(OfflineResources.IdRes2.rl_class_layout).getVisibility() == View.VISIBLE);
        cache.findViewById(OfflineResources.IdRes2.rl_class_layout).performClick();
        Activity downloading = follow(com.evdanix.duia_offline.ui.offlinecache.view.MyClassCacheDownloadingActivity.class);
        ListView lessons = downloading.findViewById(OfflineResources.IdRes2.lv_downloading);
        waitFor(() -> lessons.getAdapter().getCount() > lessons.getHeaderViewsCount());
        assertEquals("等待中", text(row(lessons, 0), OfflineResources.IdRes2.tv_download_state));
        row(lessons, 0).performClick();
        assertEquals(300, task(fileName).getStatus());
        online(true);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, task(fileName).getStatus());
        assertEquals("已暂停", text(row(lessons, 0), OfflineResources.IdRes2.tv_download_state));
        row(lessons, 0).performClick();
        waitFor(() -> task(fileName).getStatus() == 12);
        waitFor(() -> ((ProgressFrameLayout) downloading.findViewById(OfflineResources.IdRes2.state_layout)).isEmpty());
    }
}
