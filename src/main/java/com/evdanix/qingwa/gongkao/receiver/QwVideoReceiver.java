/*
 * Acts on the "broadcastMeun" int extra and does real work only for value 3, where it passes the
 * share fields of the intent to ShareUtil.shareToPlatform.
 */
package com.evdanix.qingwa.gongkao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.share.ShareUtil;

public class QwVideoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is absent, type is 0, which matches no branch, so nothing happens.
        int type = intent.getIntExtra("broadcastMeun", 0);
        if (type == 1) {
        } else if (type == 5) {
        } else if (type == 2) {

        } else if (type == 3) { //分享按钮
            /**
             *  执行分享操作
             */
            ShareUtil.shareToPlatform(context,
                    intent.getStringExtra("shareTitle"),
                    intent.getStringExtra("shareContent"),
                    intent.getStringExtra("otherUrl"),
                    intent.getStringExtra("shareIcon"),
                    intent.getStringExtra("weiboUrl"));

        }

    }
}
