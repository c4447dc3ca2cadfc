/*
 * Reacts to connectivity broadcasts once init has registered this receiver. Whenever a broadcast
 * finds an active, connected network, it asks the RxDownManager singleton to start downloading.
 */
package com.evdanix.textdown.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.textdown.RxRetrofitApp;
import com.evdanix.textdown.download.courseware.RxDownManager;

/**
 * Watches the connection for the courseware queue: when the device is connected again, the next
 * waiting download is started.
 */
public class NetworkListener extends BroadcastReceiver {

    public void init() {
        // Registered with the application context, so the registration is not tied to any one
        // screen.
        RxRetrofitApp.getApplication().registerReceiver(this,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and a null manager is
        // treated the same way. Each broadcast received while connected calls startDown again.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            RxDownManager.getInstance().startDown();
        }
    }
}
