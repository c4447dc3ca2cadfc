package com.evdanix.living_sdk.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.living_sdk.core.helper.AppContextHolder;

/**
 * Whether the device has a connected network now.
 */
public class NetworkStatus {

    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
