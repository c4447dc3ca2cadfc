/*
 * Maps job tags to jobs for the android-job library: the nested receiver adds a new factory to the
 * job manager, and the factory builds a TimeJob for one tag.
 */
package com.evdanix.tool_core.job;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

public class JobFactory implements JobCreator {
    public final static class AddReceiver extends AddJobCreatorReceiver{

        @Override
        protected void addJobCreator(@NonNull Context context, @NonNull JobManager manager){
            manager.addJobCreator(new JobFactory());
        }
    }
    @Override
    public Job create(@NonNull String tag) {
        // Any other tag returns null, so this creator supplies no job for it.
        TimeJob job = null;
        switch (tag){
            case "time_job_tag":
                job = new TimeJob();
                break;
        }
        return job;
    }
}
