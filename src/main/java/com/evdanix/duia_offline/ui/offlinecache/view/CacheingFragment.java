/*
 * Shows one summary row for the video download and one for the course-ware download in progress,
 * and an empty state when neither row is visible. Video progress arrives through a listener
 * registered with VideoStorageManager on each resume; each callback stores the DownloadInfo and
 * redraws the video row. Course-ware changes arrive through a DownManager callback keyed by this
 * class name. That callback moves to the main thread, redraws the course-ware row and then chooses
 * between content and the empty state. The same key is cancelled in onDestroy.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duiadown.DownManager;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.duiadown.DownloadListener;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.video.download.DownloadInfo;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.download.manager.DownloadViewHelper;
import com.evdanix.video.download.manager.VideoStorageManager;
import com.evdanix.video.utils.StringHelper;
import com.lidroid.xutils.http.HttpHandler;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 正在缓存
 */
public class CacheingFragment extends DFragment {

    private ProgressFrameLayout state_layout;
    private TextView tv_video_cache_name, tv_video_cache_size, tv_class_cache_name, tv_class_cache_size;
    private VideoStorageManager videostarageManager;
    /**
     * Most recent video download reported by the listener; while it is null the video row stays
     * hidden.
     */
    private DownloadInfo downloadInfo;
    private ProgressBar pb_video_cache_progress, pb_class_cache_progress;
    private RelativeLayout rl_video_layout, rl_class_layout;
    private View view_cutline1;

    private DownloadViewHelper.DownloadingListener itemdownLoadingHold = new DownloadViewHelper.DownloadingListener() {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // Stored before refreshing because downLoadNormal reads this field, not the argument.
            CacheingFragment.this.downloadInfo = downloadInfo;
            onRefresh();
        }

        @Override
        public void onRefresh() {
            downLoadNormal();
            if (downloadInfo != null) {
                HttpHandler.State status = downloadInfo.getState();
                switch (status) {
                    case SUCCESS://下载成功
                        // On success the listener is added to the manager again, the same call
                        // onResume makes.
                        videostarageManager.addListener(itemdownLoadingHold);
                        break;
                }
            }
        }
    };


    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_fragment_cacheing;
    }

    @Override
    public void initDataBeforeView() {
        // The storage manager is set up before the views exist, so it is ready when onResume
        // registers the listener.
        videostarageManager = VideoStorageManager.getInstance(getActivity());
        videostarageManager.init();
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        state_layout = FBIF(OfflineResources.IdRes2.state_layout);
        tv_video_cache_name = FBIF(OfflineResources.IdRes2.tv_video_cache_name);
        tv_video_cache_size = FBIF(OfflineResources.IdRes2.tv_video_cache_size);
        pb_video_cache_progress = FBIF(OfflineResources.IdRes2.pb_video_cache_progress);
        rl_video_layout = FBIF(OfflineResources.IdRes2.rl_video_layout);
        view_cutline1 = FBIF(OfflineResources.IdRes2.view_cutline1);
        tv_class_cache_name = FBIF(OfflineResources.IdRes2.tv_class_cache_name);
        tv_class_cache_size = FBIF(OfflineResources.IdRes2.tv_class_cache_size);
        pb_class_cache_progress = FBIF(OfflineResources.IdRes2.pb_class_cache_progress);
        rl_class_layout = FBIF(OfflineResources.IdRes2.rl_class_layout);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {

    }

    @Override
    public void initDataAfterView() {
        DownManager.getInstance().addCallback(CacheingFragment.class.getName(), new DownloadListener() {


            @Override
            public void onDownloadChanged() {
                // Posted to the main looper so the view updates run on the UI thread whatever
                // thread calls back.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshClassDown();
                        // Runs after refreshClassDown so it sees the course-ware row's new
                        // visibility; it is called only from here, so a video update alone does
                        // not switch the empty state.
                        checkShowState();
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so video progress keeps updating after returning to this
        // screen.
        videostarageManager.addListener(itemdownLoadingHold);

    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(rl_video_layout, this);
        ClickHelper.setOnClick(rl_class_layout, this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == OfflineResources.IdRes2.rl_video_layout) {
            startActivity(new Intent(getActivity(), NewDownloadActivity.class));

        } else if (i == OfflineResources.IdRes2.rl_class_layout) {
            //更新正在下载列表数据
               TextDownLoadUtils.getInstance().updateDowninginfos();
            startActivity(new Intent(getActivity(), MyClassCacheDownloadingActivity.class));
        }//课程缓存

    }

    /**
     * 刷新课件缓存信息
     */
    private void refreshClassDown() {
        //只显示一条
        Collection<DownTaskEntity> data = DownTaskCache.getTaskMap().values();
        // Scans all cached tasks: the first with status 200 stops the scan, otherwise the last
        // task seen with each of 100, 300 and 500 is kept.
        DownTaskEntity waitTaskInfo = null;
        DownTaskEntity downingTaskInfo = null;
        DownTaskEntity errorTaskInfo = null;
        DownTaskEntity pauseTaskInfo = null;
        Iterator<DownTaskEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            DownTaskEntity downloadInfor = iterator.next();
            if (downloadInfor.getStatus() == 100) {
                pauseTaskInfo = downloadInfor;
            } else if (downloadInfor.getStatus() == 300) {//准备下载的视频下载
                waitTaskInfo = downloadInfor;
            } else if (downloadInfor.getStatus() == 500) {//下载错误
                errorTaskInfo = downloadInfor;
            } else if (downloadInfor.getStatus() == 200) {//正在下载中
                downingTaskInfo = downloadInfor;
                break;
            }
        }
        // Only one task is shown, picked by priority: downloading, then the task held as paused,
        // then waiting, then error.
        DownTaskEntity targetTaskInfo = downingTaskInfo;
        if (targetTaskInfo == null) {
            targetTaskInfo = pauseTaskInfo;
        }
        if (targetTaskInfo == null) {
            targetTaskInfo = waitTaskInfo;
        }
        if (targetTaskInfo == null) {
            targetTaskInfo = errorTaskInfo;
        }
        if (targetTaskInfo != null) {
            rl_class_layout.setVisibility(View.VISIBLE);
            tv_class_cache_name.setText(targetTaskInfo.getCourseName());
            // Size and progress change only when the total is positive, so there is no division by
            // zero; a start of 1,048,576 and an end of 4,194,304 bytes shows "1.0M/4.0M" and 25%.
            if (targetTaskInfo.getEnd() > 0) {
                DecimalFormat df = new DecimalFormat("#0.0");
                double readMb = targetTaskInfo.getStart() / 1024.0 / 1024.0;
                double countMb = targetTaskInfo.getEnd() / 1024.0 / 1024.0;
                String size = df.format(readMb) + "M" + "/" + df.format(countMb) + "M";
                tv_class_cache_size.setText(size);
                int percent = (int) (((double) targetTaskInfo.getStart() / (double) targetTaskInfo.getEnd()) * 100);
                pb_class_cache_progress.setProgress(percent);

            }

        } else {
            // With no cached task, falls back to the first unfinished row in the database and
            // shows it only if the download utility still has a task for its file path.
            List<TextDownBean> textDownBeans = DbHelp.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                    .where(TextDownBeanDao.Properties.DownState.notEq(1))
                    .list();
            if (textDownBeans != null && !textDownBeans.isEmpty() && textDownBeans.get(0) != null) {
                //查询正在下载的列表
                TextDownTaskInfo taskInfo = TextDownLoadUtils.getInstance().queryDowningByFilepath(textDownBeans.get(0).getFilepath());
                // If no task matches, the row keeps whatever visibility it had.
                if (taskInfo != null) {
                    rl_class_layout.setVisibility(View.VISIBLE);
                    int percent = 0;
                    // Percent stays 0 when the total is zero or unknown, while the size text is
                    // still set.
                    if (taskInfo.getCountLength() > 0) {
                        percent = (int) (((double) taskInfo.getReadLength() / (double) taskInfo.getCountLength()) * 100);
                    }
                    DecimalFormat df = new DecimalFormat("#0.0");
                    double readMb = taskInfo.getReadLength() / 1024.0 / 1024.0;
                    double countMb = taskInfo.getCountLength() / 1024.0 / 1024.0;
                    String size = df.format(readMb) + "M" + "/" + df.format(countMb) + "M";
                    tv_class_cache_size.setText(size);
                    pb_class_cache_progress.setProgress(percent);
                    tv_class_cache_name.setText(taskInfo.getCourseName());
                }
            } else {
                // Hidden only when there is no unfinished row at all.
                rl_class_layout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 刷新视频缓存
     */
    private void downLoadNormal() {
        if (downloadInfo != null) {
            rl_video_layout.setVisibility(View.VISIBLE);
            view_cutline1.setVisibility(View.VISIBLE);
            if (StringHelper.isNotEmpty(downloadInfo.getFileName())) {
                tv_video_cache_name.setText(downloadInfo.getFileName());
            }
            // A zero file length clears the size text here and skips the progress update below,
            // avoiding division by zero.
            if (downloadInfo.getFileLength() != 0) {
                DecimalFormat df_s = new DecimalFormat("#0.00");
                // Read size and total both keep two decimals. 1,572,864 of 3,670,016 bytes shows
                // "1.50M/3.50M".
                tv_video_cache_size.setText(df_s.format(Double.parseDouble("" + downloadInfo.getProgress()) / 1024 / 1024) + "M" + "/" + df_s.format(downloadInfo.getFileLength() / 1024.0 / 1024.0) + "M");
            } else {
                tv_video_cache_size.setText("");
            }
            //现在的进度
            long curPercent = downloadInfo.getProgress();
            if (downloadInfo.getFileLength() != 0) {
                //下载百分比
                int percentDown = (int) (curPercent * 100 / downloadInfo.getFileLength());
                pb_video_cache_progress.setProgress(percentDown);
            }

        } else {
            rl_video_layout.setVisibility(View.GONE);
            view_cutline1.setVisibility(View.GONE);
        }
    }

    private void checkShowState() {
        if (rl_class_layout.getVisibility() == View.GONE && rl_video_layout.getVisibility() == View.GONE) {
            // The isEmpty and isContent checks skip redrawing a state that is already showing.
            if (!state_layout.isEmpty()) {
                state_layout.showEmpty(OfflineResources.DrawableRes2.offline_cache_empty_download, "暂无缓存", null, null);
            }
        } else {
            if (!state_layout.isContent()) {
                state_layout.showContent();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same key that initDataAfterView passed to addCallback.
        DownManager.getInstance().cancelTask(CacheingFragment.class.getName());
        super.onDestroy();
    }
}
