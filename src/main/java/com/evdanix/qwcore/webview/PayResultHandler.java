/*
 * Turns payment results delivered as Messages into toasts and, for success or failure, sticky
 * PayFinishEvents that later subscribers still receive.
 */
package com.evdanix.qwcore.webview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.lidroid.xutils.event.PayFinishEvent;

import pay.clientZfb.PayResult;

/**
 * Built with the no-argument constructor, it processes messages on the Looper of the thread that
 * created it.
 */
public class PayResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: { //支付结果
                // msg.obj must be the raw result String, or the cast throws.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.resultStatus;
                // TextUtils.equals handles null, so a missing status reaches the final failure
                // branch.
                if (TextUtils.equals(resultStatus, "9000"))
                {
                    Toast.makeText(ApplicationHolder.getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                    EventBusHelper.postSticky(new PayFinishEvent(1));
                } else  if (TextUtils.equals(resultStatus, "8000"))
                {
                    // Pending and cancelled results only toast and post no event, so listeners for
                    // PayFinishEvent never hear about them.
                    Toast.makeText(ApplicationHolder.getApplication(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                } else  if (TextUtils.equals(resultStatus, "6001"))
                    {
                        Toast.makeText(ApplicationHolder.getApplication(), "支付取消", Toast.LENGTH_SHORT).show();

                    } else
                    {
                        Toast.makeText(ApplicationHolder.getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        EventBusHelper.postSticky(new PayFinishEvent(2));
                    }
                break;
            }
            case 2: { //检查结果
                // what 2 shows msg.obj verbatim; other values are ignored.
                Toast.makeText(ApplicationHolder.getApplication(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }

}
