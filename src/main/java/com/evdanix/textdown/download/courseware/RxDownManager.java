/*
 * Runs a one-at-a-time download queue of TextDownTaskInfo tasks and keeps the in-memory list, the
 * database rows and a map of live subscribers in step. A task moves through integer states: 0
 * waiting, 1 downloading, 2 paused, 3 stopped and 4 error. startDown picks the first waiting task
 * whenever none is downloading, and the pause(info), error, finish and delete handlers call it to
 * move the queue on. Each start builds its own Retrofit client and requests the file from the
 * saved read length. The body is written into the file on an io thread, and the subscriber gets
 * the result on the main thread. UI changes are announced by posting ActionEventeinfo objects on
 * the default EventBus.
 */
package com.evdanix.textdown.download.courseware;

import android.os.Handler;

import com.evdanix.qwcore.http.ServerAddress;
import com.evdanix.textdown.download.DownLoadListener.DownloadInterceptor;
import com.evdanix.textdown.download.HttpDownService;
import com.evdanix.textdown.exception.HttpTimeException;
import com.evdanix.textdown.exception.RetryWhenNetworkException;
import com.evdanix.textdown.listener.NetworkListener;
import com.evdanix.textdown.subscribers.ProgressDownSubscriber;
import com.evdanix.textdown.utils.AppUtil;
import com.evdanix.textdown.utils.DbDownUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxDownManager {
    /**
     * Set once under the class lock in getInstance. It is volatile so the double-checked read
     * there sees a fully built instance.
     */
    private static volatile RxDownManager INSTANCE;
    /**
     * Queue in list order. getShouldDowningInfo takes the first waiting entry, so insertion order
     * is start order.
     */
    private List<TextDownTaskInfo> textDownInfos = new ArrayList<>();
    /**
     * Live subscribers keyed by file path, so tasks are matched here by path, not identity. Pause,
     * stop and error dispose and remove the entry for a path.
     */
    private HashMap<String, ProgressDownSubscriber> subMap = new HashMap<>();
    public DownlongdingUiListerner downloadUilister;
    private NetworkListener networkListener;
    /**
     * Must stay above downloadinginfos: field initializers run in order, and the next field
     * queries through db.
     */
    private DbDownUtil db = DbDownUtil.getInstance();
    /**
     * Rows of the downloading table, read when the singleton is built and read again by
     * updateDowningInfowithbefore.
     */
    List<TextDownTaskInfo> downloadinginfos = db.queryDowningAll();

    /**
     * Runs once, from getInstance, so the network listener is created and initialized a single
     * time.
     */
    private RxDownManager() {
        if (networkListener == null) {
            networkListener = new NetworkListener();
            networkListener.init();
        }


    }


    public static RxDownManager getInstance() {

        // Double-checked locking. The unsynchronized test skips the lock once the instance exists.
        // The second test stops two threads that both passed the first test from building two
        // managers.
        if (INSTANCE == null) {
            synchronized (RxDownManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxDownManager();

                }
            }
        }
        return INSTANCE;
    }


    /**
     * True only for a non-null task that has no row for its class id, course id and download type
     * in the downloading table. A query result of null and one of an empty list both count as no
     * row.
     */
    public boolean isNeedSave(TextDownTaskInfo baseDownloadInfo) {
        if (baseDownloadInfo != null
                && (db.queryDowningbyCourseIdandClassId(baseDownloadInfo.getClassId(), baseDownloadInfo.getCourseId(), baseDownloadInfo.getDownType()) == null ||
                db.queryDowningbyCourseIdandClassId(baseDownloadInfo.getClassId(), baseDownloadInfo.getCourseId(), baseDownloadInfo.getDownType()).size() <= 0)

                ) {
            return true;
        }
        return false;
    }

    /**
     * Appends without checking for a task with the same path, then runs the queue. The new task
     * starts now only if nothing is downloading and it is the first waiting task in the list.
     */
    public void setDownLoadInfo(TextDownTaskInfo info) {
        textDownInfos.add(info);
        startDown();
    }


    /**
     * Rebuilds the queue from the database. Every live subscription is disposed first so no old
     * download keeps writing. The list is replaced only when the database has rows; an empty
     * result leaves the current list as it was. startDown then resumes the task in state 1 or
     * starts the first waiting one.
     */
    public void updateDowningInfowithbefore() {
        if (subMap.size() != 0) {
            //暂停之前下载的,停止订阅
            for (String key : subMap.keySet()) {
                subMap.get(key).getDownloaddisposeable().dispose();
            }
            subMap.clear();
        }
        downloadinginfos = db.queryDowningAll();

        if (downloadinginfos != null && downloadinginfos.size() > 0) {
            textDownInfos.clear();
            textDownInfos.addAll(downloadinginfos);
        }

        startDown();
        return;


    }


    /**
     * Copies listeners onto in-memory tasks matched by file path. Every task sharing a path gets
     * the listener, and tasks without a match keep theirs.
     */
    private void addListerToall(List<TextDownTaskInfo> textDownInfos) {
        for (TextDownTaskInfo info : textDownInfos) {
            for (TextDownTaskInfo info2 : this.textDownInfos) {
                if (info2.getFilepath().equals(info.getFilepath())) {

                    info2.setListener(info.getListener());
                }
            }
        }

    }

    /**
     * isHaveDowding runs first because it also reattaches a downloading task that lost its
     * subscriber. The first waiting task is started only when no task is in state 1, and a null
     * result makes startDown(info) do nothing.
     */
    public void startDown() {
        if (!isHaveDowding()) {

            startDown(getShouldDowningInfo());
        }
    }


    /**
     * A downloading task with no live subscription (after a pause or a restart of the app) is
     * started again from its saved read length; a running one is left alone.
     */
    public boolean isHaveDowding() {
        for (TextDownTaskInfo courseDownloadInfo : textDownInfos) {
            // 1: downloading
            if (courseDownloadInfo.getStateInte() == 1) {
                ProgressDownSubscriber courseDownSubscriber = subMap.get(courseDownloadInfo.getFilepath());
                if (courseDownSubscriber == null) {
                    startDown(courseDownloadInfo);
                }
                // Returns on the first downloading task found, so a later task in state 1 is not
                // checked.
                return true;
            }
        }
        return false;
    }


    /**
     * Counts tasks whose state is below 5, which covers every state this class sets (0 to 4). A
     * null list gives 0.
     */
    public int getOnTaskNum() {
        int count = 0;
        if (textDownInfos != null) {
            for (TextDownTaskInfo info : textDownInfos) {
                if (info.getStateInte() < 5) {
                    count++;

                }
            }
        }
        return count;
    }

    /**
     * Returns the first state-0 task in list order, or null when none is waiting.
     */
    public TextDownTaskInfo getShouldDowningInfo() {
        for (TextDownTaskInfo courseDownloadInfo : textDownInfos) {
            // 0: waiting
            if (courseDownloadInfo.getStateInte() == 0) {
                return courseDownloadInfo;
            }

        }

        return null;


    }


    /**
     * Starts the given task whatever the others' states are, so callers check the queue first. The
     * subscriber goes into subMap before the request, so pause, stop and delete can dispose it
     * while the request is in flight. A second start for the same path replaces the earlier map
     * entry.
     */
    public void startDown(final TextDownTaskInfo info) {

        if (info != null) {


            //开始下载
            final ProgressDownSubscriber courseDownSubscriber = new ProgressDownSubscriber(info);
            subMap.put(info.getFilepath(), courseDownSubscriber);

            // The interceptor is given the same subscriber that receives the result.
            DownloadInterceptor interceptor = new DownloadInterceptor(courseDownSubscriber);

            // Each task gets its own OkHttp client with a 5-second connect timeout and its own
            // interceptor, so interceptors of different tasks never mix.
            OkHttpClient.Builder practiceokhttpbuilder = new OkHttpClient.Builder();
            practiceokhttpbuilder.connectTimeout(5, TimeUnit.SECONDS);
            practiceokhttpbuilder.addInterceptor(interceptor);
            // The base URL is derived from the task's download URL, and Retrofit resolves the @Url
            // argument below against it.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(practiceokhttpbuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(AppUtil.getBasUrl(info.getDownUrl()))
                    .build();

            HttpDownService httpService = retrofit.create(HttpDownService.class);

            // Marked downloading before the request, so isHaveDowding and startDown treat this
            // task as running from now on.
            info.setStateInte(1);
            // Resumes from the saved offset. With readLength 2048 the header is "bytes=2048-",
            // which asks for byte 2048 to the end; with 0 it asks for the whole file.
            httpService.download("bytes=" + info.getReadLength() + "-", ServerAddress.of(info.getDownUrl()))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .retryWhen(new RetryWhenNetworkException())
                    .map(new Function<ResponseBody, Object>() {
                        @Override
                        public Object apply(@NonNull ResponseBody responseBody) throws Exception {


                            File file = null;
                            file = new File(info.getFilepath());

                            writeCaches(responseBody, file, info);

                            return info;


                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(courseDownSubscriber);
        }


    }


    /**
     * A null listener is allowed here. The row is saved rather than updated, and the next task is
     * not started.
     */
    public void stopDown(TextDownTaskInfo info) {
        if (info != null) {


            // The state is set before the listener call, so onStop already sees state 3.
            info.setStateInte(3);
            if (info.getListener() != null) {
                info.getListener().onStop();
            }
            if (subMap.containsKey(info.getFilepath())) {
                subMap.get(info.getFilepath()).getDownloaddisposeable().dispose();
                subMap.remove(info.getFilepath());
            }
            db.save(info);

        }


    }

    /**
     * A null listener is allowed here. After pausing, the next waiting task starts, then event 2
     * posts the database list for this download type.
     */
    public void pause(TextDownTaskInfo info) {
        if (info != null) {


            // Set to 2 before the startDown call below, so this task is not found as running and
            // the next waiting one can start.
            info.setStateInte(2);
            if (info.getListener() != null) {
                info.getListener().onPuase();
            }
            if (subMap.containsKey(info.getFilepath())) {
                subMap.get(info.getFilepath()).getDownloaddisposeable().dispose();
                subMap.remove(info.getFilepath());
            }
            db.update(info);
            startDown();
            ActionEventeinfo infobean = new ActionEventeinfo();
            // The event carries the rows for this download type read after the update, so they
            // already show the paused state.
            infobean.setInfos(db.queryDowningbyClassIdAndDowntype(info.getDownType()));
            infobean.setEventtype(2);
            EventBus.getDefault().post(infobean);
        }

    }


    /**
     * Marks the task failed (4) and passes the listener a new Throwable with no message, not the
     * cause of the failure. It then frees the task's subscriber entry, saves the task and moves
     * the queue on.
     */
    public void onError(TextDownTaskInfo info) {
        if (info != null) {


            info.setStateInte(4);
            if (info.getListener() != null) {

                info.getListener().onError(new Throwable());
            }
            if (subMap.containsKey(info.getFilepath())) {
                subMap.get(info.getFilepath()).getDownloaddisposeable().dispose();
                subMap.remove(info.getFilepath());
            }
            db.update(info);
            // Starts the next waiting task. The failed one stays in the list in state 4 until it
            // is started again.
            startDown();
        }

    }


    /**
     * Pauses only the first downloading task in list order and keeps it in the downloadinginfo
     * field. Unlike pause(info), it starts no other task and posts no event.
     */
    public void pause() {
        downloadinginfo = null;
        for (TextDownTaskInfo info : textDownInfos) {
            if (info.getStateInte() == 1) {
                downloadinginfo = info;
                break;
            }
        }
        if (downloadinginfo != null) {


            downloadinginfo.setStateInte(2);
            if (downloadinginfo.getListener() != null) {
                downloadinginfo.getListener().onPuase();
            }
            if (subMap.containsKey(downloadinginfo.getFilepath())) {
                subMap.get(downloadinginfo.getFilepath()).getDownloaddisposeable().dispose();
                subMap.remove(downloadinginfo.getFilepath());
            }
            db.update(downloadinginfo);
        }

    }

    /**
     * Each stopDown call removes its own subMap entry, and the clear drops any entries left for
     * paths not in the list. Stopped tasks stay in the list in state 3, and no next task starts.
     */
    public void stopAllDown() {

        for (TextDownTaskInfo courseWareTaskInfoDownload : textDownInfos) {
            stopDown(courseWareTaskInfoDownload);

        }
        subMap.clear();

    }

    /**
     * Each pause call runs startDown, which may start a later waiting task; the loop reaches that
     * task afterwards and pauses it too. Every task ends in state 2, and one event 2 is posted per
     * task.
     */
    public void pauseAll() {
        for (TextDownTaskInfo courseWareTaskInfoDownload : textDownInfos) {
            pause(courseWareTaskInfoDownload);
        }
        subMap.clear();
    }

    /**
     * Removes from the in-memory list only, matched by TextDownTaskInfo's equals. The subscription
     * and the database row are left as they are.
     */
    public void remove(TextDownTaskInfo courseWareTaskInfoDownload) {
        textDownInfos.remove(courseWareTaskInfoDownload);
    }

    /**
     * Empties the in-memory list only. Live subscriptions and database rows are untouched.
     */
    public void removeAll() {

        textDownInfos.clear();
    }

    public void removeSome(List<TextDownTaskInfo> classDownloadInfos) {
        for (TextDownTaskInfo courseWareTaskInfoDownload : classDownloadInfos) {
            remove(courseWareTaskInfoDownload);
        }
    }


    /**
     * Writes the response into the file through a memory map that starts at the saved read length,
     * so earlier bytes are kept. With countLength 0 the total is contentLength; otherwise it is
     * readLength plus contentLength. Example: readLength 1000, a non-zero countLength and
     * contentLength 4000 give allLength 5000, so bytes 1000 to 5000 are mapped.
     */
    public void writeCaches(ResponseBody responseBody, File file, final TextDownTaskInfo downloadInfo) {

        RandomAccessFile randomAccessFile = null;
        FileChannel channelOut = null;
        InputStream inputStream = null;
        long downloadLength = downloadInfo.getReadLength();
        long allLength;
        try {


            // Parent directories are created first because RandomAccessFile cannot open a file in
            // a missing directory.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();


            if (0 == downloadInfo.getCountLength()) {
                allLength = responseBody.contentLength();
            } else {
                allLength = downloadInfo.getReadLength() + responseBody.contentLength();
            }

            inputStream = responseBody.byteStream();
            // "rwd" mode writes each update to the file's content synchronously to the storage
            // device.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            channelOut = randomAccessFile.getChannel();
            // The map size is allLength minus downloadLength, and the loop writes into this mapped
            // region, not through the channel.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                    downloadLength, allLength - downloadLength);
            byte[] buffer = new byte[1024 * 4];
            int len;

            // Reads 4 KB at a time until the stream ends. This loop never advances readLength.
            while ((len = inputStream.read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
                //下载中

            }
        } catch (IOException e) {
            // HttpTimeException is unchecked, since writeCaches declares no exceptions. Inside map
            // it becomes an error for the subscriber.
            throw new HttpTimeException(e.getMessage());
        } finally {
            // Closes the stream, then the channel, then the file. A failure while closing is also
            // rethrown as HttpTimeException.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();

                }
            } catch (IOException e) {
                throw new HttpTimeException(e.getMessage());
            }
        }


    }


    /**
     * The finished task leaves the database and the list before startDown runs, so it cannot be
     * counted as running. subMap is cleared whole, dropping every subscriber entry. Event 0
     * carries the finished task and the remaining rows of its type.
     */
    public void onTaskFinish(TextDownTaskInfo bean) {
        ActionEventeinfo infobean = new ActionEventeinfo();
        db.deleteDowninfo(bean);
        textDownInfos.remove(bean);
        subMap.clear();
        infobean.setInfos(db.queryDowningbyClassIdAndDowntype(bean.getDownType()));
        infobean.setCurrentfinishInfo(bean);
        infobean.setEventtype(0);

        EventBus.getDefault().post(infobean);
        //下个任务未开始就开始
        startDown();


    }


    /**
     * If any task is downloading, the task is only set waiting and saved, and event 1 is posted
     * once for each downloading task found. Otherwise it is saved, announced and started at once.
     * Example: with A in state 1 and B paused, B becomes 0 and waits in the queue.
     */
    public void onClickStart(TextDownTaskInfo bean) {
        boolean hasstarting = false;
        for (TextDownTaskInfo info : textDownInfos) {
            if (info.getStateInte() == 1) {
                //已经有下载任务
                bean.setStateInte(0);
                this.db.update(bean);
                ActionEventeinfo infobean = new ActionEventeinfo();
                infobean.setInfos(db.queryDowningbyClassIdAndDowntype(bean.getDownType()));
                infobean.setEventtype(1);
                EventBus.getDefault().post(infobean);
                hasstarting = true;
            }
        }


        if (!hasstarting) {
            bean.setStateInte(0);
            this.db.update(bean);
            ActionEventeinfo infobean = new ActionEventeinfo();
            infobean.setInfos(db.queryDowningbyClassIdAndDowntype(bean.getDownType()));
            infobean.setEventtype(1);
            EventBus.getDefault().post(infobean);
            startDown(bean);
        }


    }


    /**
     * Each task leaves the list and the database, and a downloading one has its subscriber
     * disposed. A null or empty list skips the loop but still posts event 3 with the list as
     * passed.
     */
    public void onClickDelete(List<TextDownTaskInfo> bean) {
        if (bean != null && bean.size() > 0)
            for (TextDownTaskInfo info : bean) {


                textDownInfos.remove(info);

                //下载中
                if (info.getStateInte() == 1) {

                    ProgressDownSubscriber progressDownSubscriber = subMap.get(info.getFilepath());
                    if (progressDownSubscriber != null)
                        progressDownSubscriber.getDownloaddisposeable().dispose();


                }


                this.db.deleteDowninfo(info);


            }


        // Only a non-empty queue is moved on, so the next waiting task takes over from a deleted
        // download.
        if (textDownInfos.size() > 0) {
            startDown();
        }


        ActionEventeinfo infobean = new ActionEventeinfo();
        infobean.setInfos(bean);
        infobean.setEventtype(3);
        EventBus.getDefault().post(infobean);
    }

    /**
     * Every task not downloading, including paused, stopped and failed ones, is set waiting and
     * saved. startDown then starts the first of them if none is running. Event 4 carries the
     * manager's own list object, not a copy.
     */
    public void clickStartALL() {


        for (TextDownTaskInfo info : textDownInfos) {
            if (info.getStateInte() != 1) {
                info.setStateInte(0);
                this.db.update(info);
            }
        }
        startDown();
        ActionEventeinfo infobean = new ActionEventeinfo();
        infobean.setInfos(textDownInfos);
        infobean.setEventtype(4);
        EventBus.getDefault().post(infobean);
    }

    /**
     * Disposes each downloading task's subscriber, then sets every task to 2 and saves it. Unlike
     * pauseAll, it calls no listener, starts nothing and posts a single event 5 with the live
     * list.
     */
    public void clickPauseALL() {

        for (TextDownTaskInfo info : textDownInfos) {
            if (info.getStateInte() == 1) {
                ProgressDownSubscriber progressDownSubscriber = subMap.get(info.getFilepath());
                if (progressDownSubscriber != null) {
                    progressDownSubscriber.getDownloaddisposeable().dispose();

                    subMap.remove(info.getFilepath());

                }
            }
            info.setStateInte(2);
            this.db.update(info);

        }
        ActionEventeinfo infobean = new ActionEventeinfo();
        infobean.setInfos(textDownInfos);
        infobean.setEventtype(5);
        EventBus.getDefault().post(infobean);
    }

    /**
     * Returns the rows for this download type at once, and 500 ms later posts an EventStartinfo
     * for the same type. new Handler() binds to the calling thread's Looper, so the caller must be
     * on a thread that has one, as the main thread does.
     */
    public List<TextDownTaskInfo> getCourseWareDownInfos(final int downtype) {

        List<TextDownTaskInfo> infos = this.db.queryDowningbyClassIdAndDowntype(downtype);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventStartinfo eventStartinfo = new EventStartinfo();
                eventStartinfo.setDowntype(downtype);
                EventBus.getDefault().post(eventStartinfo);
            }
        }, 500);


        return infos;
    }

    public void setDownloadUilisterner(DownlongdingUiListerner ull) {
        this.downloadUilister = ull;
    }

    public DownlongdingUiListerner getDownloadUilister() {
        return downloadUilister;
    }

    /**
     * Detaches every task's listener. Pause, stop and error check for a null listener, so they
     * keep working without one. startDown then moves the queue as usual.
     */
    public void removeAllListerner() {
        for (TextDownTaskInfo info : textDownInfos) {
            info.setListener(null);
        }
        startDown();
    }

    public interface DownlongdingUiListerner {


        public void onClickStart(List<TextDownTaskInfo> infos);

        public void onClickPause(List<TextDownTaskInfo> infos);


        public void onclickStartALL(List<TextDownTaskInfo> infos);

        public void onclickDelete(List<TextDownTaskInfo> datas);

        public void onclickPauseAll(List<TextDownTaskInfo> datas);

        public void onFinishLoad(List<TextDownTaskInfo> infos, TextDownTaskInfo becurrentinfo);


    }


    /**
     * Set by pause() to the task it paused, or null when no task was downloading.
     */
    private TextDownTaskInfo downloadinginfo;


}
