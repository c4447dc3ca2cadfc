/*
 * Opens an XNHelper chat on every broadcast it receives, passing a fixed setting ID and the string
 * "ces".
 */
package com.evdanix.qingwa.gongkao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.qwcore.helper.XNHelper;

/**
 * Description： 直播咨询广播接收者
 */
public class LiveXNReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // Whether the chat opens is decided inside XNHelper.startChatIfValid.
        XNHelper.startChatIfValid(context, "YOUR_XN_SETTING_ID", "ces");
    }
}
