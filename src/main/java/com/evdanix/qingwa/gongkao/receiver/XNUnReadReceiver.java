/*
 * Receives a broadcast and does nothing, because onReceive has an empty body.
 */
package com.evdanix.qingwa.gongkao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class XNUnReadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
