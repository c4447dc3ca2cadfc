package com.evdanix.qingwa.gongkao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.tool.util.ToastHelper;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.helper.XNHelper;
import com.evdanix.qwcore.launch.ShareLauncher;

public class QBankOpenZiXunReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored. Actions match by substring, and the share check wins
        // when both appear.
        if (!TextUtils.isEmpty(action)){
            if (action.contains(".QBANK_SHARE")){
                // Sharing needs a connection; offline, only a toast is shown.
                if (!NetworkUtils.isConnected()){
                    ToastHelper.showToast(context, R.string.qw_no_net);
                }else {
                    // The callback flag defaults to false when the extra is missing.
                    ShareLauncher.startShare(context, 1, intent.getBooleanExtra("SHARE_IS_NEED_CALLBACK_INTENT_KEY",false), intent.getStringExtra("SHARE_SOURCE_INTENT_KEY"));
                }
            }else if (action.contains(".qBankOpenZiXun")){
                XNHelper.startChatIfValid(context, "YOUR_XN_SETTING_ID", "ces");
            }
        }
    }
}
