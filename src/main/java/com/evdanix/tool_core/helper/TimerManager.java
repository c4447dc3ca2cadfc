/*
 * Singleton that keeps a list of timed reminders and shows a dialog one minute before the earliest
 * one. addTimeEntities merges new entries into the list, then refreshSchedule runs three steps. It
 * sorts the list by time, drops entries due within the next minute, and calls scheduleNext.
 * scheduleNext arms a countdown and a system alarm for the head of the list. When the countdown
 * fires, showDialog shows the head entry and, 60 seconds later, prunes the list and arms the next
 * entry. The single Disposable field holds the only pending countdown.
 */
package com.evdanix.tool_core.helper;

import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.evdanix.puwmanager.PopupConfig;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.PopupType;
import com.evdanix.tool_core.api.TimerCallBack;
import com.evdanix.tool_core.base.Callbacks;
import com.evdanix.tool_core.dialog.OpenClassDialog;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evernote.android.job.JobManager;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimerManager {
    private static volatile TimerManager instance = null;
    private OpenClassDialog openClassDialog;
    private List<TimeMangerEntity> timeEntities;

    private TimerManager() {
    }

    /**
     * Double-checked locking over the volatile field, so the lock is taken only until the instance
     * exists.
     */
    public static TimerManager getInstance() {
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }

    //add life job
    public void addTimeEntities(@NonNull List<TimeMangerEntity> entities) {
        // On the first call, the input is copied without checking for duplicates.
        if (null == timeEntities) {
            timeEntities = new ArrayList<>();
            timeEntities.addAll(entities);
            refreshSchedule();
            return;
        }
        if (entities.size() > 0) {
            for (TimeMangerEntity ele : entities) {
                Iterator<TimeMangerEntity> iterator = timeEntities.iterator();
                boolean contains = false;
                while (iterator.hasNext()) {
                    if (ele.isSame(iterator.next())) {
                        contains = true;
                        break;
                    }
                }
                if (contains) {
                    continue;
                }
                TimeMangerEntity replacement = null;
                // A non-type-1 entry replaces the first existing non-type-1 entry with the same
                // id, or where both ids are blank. Type-1 entries are appended alongside any entry
                // with the same id.
                if (ele.getType() != 1) {
                    for (TimeMangerEntity other : timeEntities) {
                        if (AlarmScheduler.isSameOrBothBlank(ele.getId(), other.getId())) {
                            if (other.getType() != 1) {
                                replacement = other;
                                break;
                            }
                        }
                    }
                }
                if (null != replacement) {
                    timeEntities.remove(replacement);
                }
                timeEntities.add(ele);
            }
        }
        // Runs even for an empty input, which re-sorts the list, prunes it and re-arms the
        // countdown.
        refreshSchedule();
    }

    private Disposable disposable;

    //排序
    private void refreshSchedule() {
        // With nothing left to track, any pending countdown is cancelled.
        if (null == timeEntities || timeEntities.size() == 0) {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            return;
        }
        // Sorts in ascending time order, and equal times put the higher type first. Below KITKAT,
        // the comparator always returns 0, so the stable sort keeps insertion order.
        Collections.sort(timeEntities, new Comparator<TimeMangerEntity>() {
            @Override
            public int compare(TimeMangerEntity r0, TimeMangerEntity r1) {
                int result = 0;
                if (r0.getRealTime() == r1.getRealTime()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        result = Integer.compare(r1.getType(), r0.getType());
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        result = Long.compare(r0.getRealTime(), r1.getRealTime());
                    }
                }
                return result;
            }
        });

        //先删除过期的时间，再进行设置
        removeExpiredEntities();

        scheduleNext();
    }

    private void scheduleNext() {
        // The previous countdown is disposed before a new one is armed, so at most one is pending.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (timeEntities.size() == 0) {
            return;
        }
        // 提前一分钟提醒
        final long timeLeft = timeEntities.get(0).getRealTime() -
                ServerTimeHelper.getServerTimeMillis() - 60 * 1000;
        // The delay is the head's time minus server time minus one minute. For an entry 10 minutes
        // ahead, that is 540000 ms, or 540 s after integer division.
        ClickHelper.schedule(TimeUnit.SECONDS,
                timeLeft / 1000,
                new ClickHelper.DisposableCallback() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                },
                new Callbacks.LongCallback() {
                    @Override
                    public void onValue(Long value) {
                        // Reads the head of the list at fire time, which is the entry that
                        // scheduleNext armed unless the list has changed since.
                        showDialog(timeEntities.get(0));
                    }
                });
        // The alarm is set one second after the countdown's delay.
        AlarmScheduler.scheduleTimeAlarm(timeEntities.get(0), timeLeft + 1000);
    }

    private TimerCallBack timerCallBack;

    public TimerCallBack getTimerCallBack() {
        return timerCallBack;
    }

    public void setTimerCallBack(TimerCallBack timerCallBack) {
        this.timerCallBack = timerCallBack;
    }

    /**
     * 移除过期倒计时
     */
    private void removeExpiredEntities() {

        if (null == timeEntities || timeEntities.size() == 0) {
            return;
        }

        List<TimeMangerEntity> finalEntities = new ArrayList<>();

        // The list is sorted, so the scan stops at the first entry more than a minute ahead. For
        // example, with entries at now+30s and now+5min, only the first is dropped.
        int firstNoExpiredIndex = 0;
        for (TimeMangerEntity ele : timeEntities) {
            if (ele.getRealTime() > ServerTimeHelper.getServerTimeMillis() + 60 * 1000) {
                //表示该事件没有过期，从这里开始保留
                break;
            }
            firstNoExpiredIndex++;
        }

        finalEntities.addAll(timeEntities.subList(firstNoExpiredIndex, timeEntities.size()));
        // The list is replaced by a fresh ArrayList holding the kept tail.
        timeEntities = finalEntities;
    }

    private void showDialog(final TimeMangerEntity entity) {
        FragmentActivity activity = ActivityStackManager.getInstance().getTopActivity();
        // The dialog needs a top activity, and it needs either the class-tip preference (default
        // true) or an entry type other than 2.
        if (null != activity
                && (ShareHelper.getAppClassTip(AppContext.getContext(), true) || 2 != entity.getType())) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(activity.getClass().getSimpleName());
            // The dialog is not shown over these four activity classes, matched by simple name.
            if (!"VideoPlayActivity".equals(buffer.toString()) &&
                    !"RecordPlayActivity".equals(buffer.toString()) &&
                    !"LivingSDKActivity".equals(buffer.toString()) &&
                    !"StudentActivity".equals(buffer.toString())) {
                // One dialog instance is created lazily and reused, with its texts and listener
                // reset on each show.
                if (openClassDialog == null) {
                    openClassDialog = OpenClassDialog.getInstance(true, false, Gravity.CENTER, true);
                }
                openClassDialog.setTitleTv(entity.getTitle())
                        .setActionTv(entity.getAction())
                        .setContentFirstTv(entity.getContent())
                        .setContentSecondTv(entity.getShowTime())
                        .setOnClickListener(new Callbacks.ClickCallback() {
                            @Override
                            public void onClick(View v) {
                                // The two fields are the same object because TimerManager is a
                                // singleton.
                                if (instance.timerCallBack != null) {
                                    timerCallBack.onDialogClick(entity);
                                }
                            }
                        });

                PopupManager.getInstance().show(activity.getSupportFragmentManager(),
                        openClassDialog,
                        "",
                        PopupType.FORMAL_CLASS_ALERT.getValue(),
                        PopupConfig.ShowScope.ANY_WHERE);

                try {
                    // Cancels the background job whose id was saved in preferences, then stores 0.
                    // A failure is only logged.
                    JobManager.instance().cancel(ShareHelper.getAppJobId(AppContext.getContext(), 0));
                    ShareHelper.setAppJobId(AppContext.getContext(), 0);
                } catch (Exception e) {
                    Log.e("LG", "TimerMangerHelper后台任务出错：" + e.getMessage());
                }
            }
        }

        // Runs whether or not the dialog was shown. Because the head was due within a minute,
        // removeExpiredEntities normally drops it, so the next entry gets armed. new Handler()
        // uses the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //一分钟后再次显示
                removeExpiredEntities();
                scheduleNext();
            }
        }, 60 * 1000);
    }
}
