package com.evdanix.qingwa.gongkao;

import android.app.Application;

import com.evdanix.qwcore.dao.QWDbManager;
import com.evdanix.tool_core.helper.ActivityStackManager;
import com.evdanix.tool_core.helper.TimerManager;
import com.evdanix.tool_core.job.ReminderNotifier;
import com.evernote.android.job.JobManager;

/**
 * The app's Application: sets going at start what the code expects to be initialised.
 */
public class QingwaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The user table: UserSession.saveUser/logout need the session ready.
        QWDbManager.initDb(this);
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        // Class reminders: JobFactory.AddReceiver (manifest) adds the job creator; fired jobs notify.
        JobManager.create(this);
        TimerManager.getInstance().setTimerCallBack(new ReminderNotifier(this));
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, com.evdanix.qingwa.gongkao.utils.FrescoConfig.getImagePipeline(this));
        // Offline cache: the courseware queue's shared statics, then the lesson tasks and the service refreshing them.
        com.evdanix.duia_offline.OfflineManager.getInstance().init(getString(R.string.offline_url_host),
                getString(R.string.offline_pic_host), new com.evdanix.duia_offline.AppOfflineStore(this));
        com.evdanix.textdown.utils.TextDownLoadUtils.getInstance();
        com.evdanix.duiadown.DownManager.getInstance().start2(this);
    }
}
