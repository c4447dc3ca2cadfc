/*
 * Contract for scheduled jobs: notify from a job's params, supply the next TimeMangerEntity, and
 * handle dialog clicks.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evernote.android.job.Job;

import io.reactivex.ObservableOnSubscribe;

 public interface TimerCallBack {
    void sendNotification(Job.Params requst);
    ObservableOnSubscribe<TimeMangerEntity> getNextJob();
    void onDialogClick(TimeMangerEntity entity);

}
