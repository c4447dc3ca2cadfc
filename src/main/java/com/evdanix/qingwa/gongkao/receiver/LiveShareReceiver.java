/*
 * Starts the poster share through ShareLauncher when any broadcast arrives, but only while
 * UserSession reports a logged-in user.
 */
package com.evdanix.qingwa.gongkao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.launch.ShareLauncher;

/**
 * Description： 直播海报分享广播接收者
 */
public class LiveShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A logged-out user gets no share screen and no message.
        if (UserSession.isLoggedIn()) {
            ShareLauncher.startShare(context, 1, "SHARE_SOURCE_POSTER");
        }
    }
}
