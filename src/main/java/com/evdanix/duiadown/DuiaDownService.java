/*
 * Started service that, while alive, asks DownTaskController to refresh on a timer and forwards
 * network type changes to DownManager.onNetworkChanged. onCreate sets up both the timer task and
 * the network observer; onDestroy cancels the timer and unregisters the observer.
 */
package com.evdanix.duiadown;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evdanix.download.config.DownloadConfig;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.net.NetworkWatcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件下载服务类
 */

public class  DuiaDownService extends Service {

    private TimerTask timerTask;
    private NetworkWatcher.NetworkObserver networkObserver;
    /**
     * Read once when the service is created, so later changes to speedLimit do not change the
     * refresh rate.
     */
    private final int interval = DownloadConfig.speedLimit;
    private Timer timer = new Timer();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new DownBinder();
    }



    @Override
    public void onCreate() {
        super.onCreate();
        if(timerTask!=null){
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                DownTaskController.getInstance().refresh();
            }
        };
        // First refresh after 500 ms, then every interval ms on the Timer's own thread, not the
        // main thread.
        timer.schedule(timerTask,500,interval);
        networkObserver = new NetworkWatcher.NetworkObserver() {
            @Override
            public void change(NetworkWatcher.NetType mobile) {
                DownManager.getInstance().onNetworkChanged(mobile);
            }
        };
        NetworkWatcher.getInstance().register(networkObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if(timer!=null){
            // A cancelled Timer cannot schedule again; each new service instance creates its own
            // Timer.
            timer.cancel();
        }
        NetworkWatcher.getInstance().unregister(networkObserver);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Carries no methods, so a bound client gets no access to the service through it.
     */
    public class DownBinder extends Binder {

    }
}
