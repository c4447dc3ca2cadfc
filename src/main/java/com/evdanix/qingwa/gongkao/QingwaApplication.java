package com.evdanix.qingwa.gongkao;

import android.app.Application;

import com.evdanix.duia_offline.AppOfflineStore;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duiadown.DownManager;
import com.evdanix.qingwa.gongkao.utils.FrescoConfig;
import com.evdanix.qwcore.dao.QWDbManager;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.tool_core.helper.ActivityStackManager;
import com.evdanix.tool_core.helper.TimerManager;
import com.evdanix.tool_core.job.ReminderNotifier;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evernote.android.job.JobManager;
import com.facebook.drawee.backends.pipeline.Fresco;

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
        Fresco.initialize(this, FrescoConfig.getImagePipeline(this));
        // Storage: the phone's and the SD card's download dirs, before DownloadConfig picks one of them.
        new CacheDirProvider().selectStorage(this, 1);
        // Offline cache: the courseware queue's shared statics, then the lesson tasks and the service refreshing them.
        OfflineManager.getInstance().init(getString(R.string.offline_url_host),
                getString(R.string.offline_pic_host), new AppOfflineStore(this));
        TextDownLoadUtils.getInstance();
        DownManager.getInstance().start2(this);
    }
}
