/*
 * Runs when a scheduled time job fires. It passes the job parameters to the registered timer
 * callback to send a notification. When no activity is on the stack, it asks the same callback for
 * the next entity and books an alarm for it. Nothing happens without a callback, and the job
 * reports success either way.
 */
package com.evdanix.tool_core.job;

import android.support.annotation.NonNull;

import com.evdanix.tool_core.api.TimerCallBack;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ActivityStackManager;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.TimerManager;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evernote.android.job.Job;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TimeJob extends Job {
    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        TimerCallBack callBack = TimerManager.getInstance().getTimerCallBack();
        if (callBack != null) {
            callBack.sendNotification(params);
            // The follow-up alarm is booked here only while the activity stack is empty.
            if (ActivityStackManager.getInstance().getActivityCount() == 0) {

                // The callback's next-job source runs on an IO thread, and entities are handled on
                // the main thread; onRunJob returns without waiting for them.
                Observable.create(TimerManager.getInstance().getTimerCallBack().getNextJob()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TimeMangerEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(TimeMangerEntity timeMangerEntity) {
                                handleEntity(timeMangerEntity);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            // Schedules the next alarm one minute before the entity's real time
                            public void handleEntity(TimeMangerEntity timeMangerEntity){
                                if(timeMangerEntity != null) {
                                    // The delay is the time left until the real time, minus one
                                    // minute: a real time 300000 ms past server time gives 240000
                                    // ms.
                                    AlarmScheduler.scheduleTimeAlarm(timeMangerEntity, (timeMangerEntity.getRealTime() - ServerTimeHelper.getServerTimeMillis()) - 60000L);
                                }
                            }
                });

            }
        }
        return Result.SUCCESS;
    }
}
