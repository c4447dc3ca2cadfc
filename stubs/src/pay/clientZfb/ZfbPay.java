// Stand-in for the in-house Alipay / WeChat pay module (pay.clientZfb): Alipay payment that never charges.
package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;

/**
 * Starts an Alipay payment as soon as it is built and answers the handler with message 1, whose obj is the
 * Alipay result string. There is no Alipay here, so nothing is charged and the answer is always
 * "4000" (payment failed).
 */
public class ZfbPay {

    private static final int SDK_PAY_FLAG = 1;
    private static final String NOT_PAID = "resultStatus={4000};memo={订单支付失败};result={}";

    public ZfbPay(Activity activity, ZfbConfig.PayType payType, Handler handler, String privateKey,
                  String publicKey, String subject, String body, String price, String orderNo,
                  String notifyUrl) {
        handler.obtainMessage(SDK_PAY_FLAG, NOT_PAID).sendToTarget();
    }
}
