// Stand-in for the in-house Alipay / WeChat pay module (pay.clientZfb): WeChat payment that never charges.
package pay.clientZfb.paypost;

import android.app.Activity;

/**
 * Would hand the signed order to the WeChat client, which reports back to the app later. No request
 * leaves here, so no payment is made and no paid answer ever comes.
 */
public class PayPresenter {

    private final Activity activity;

    public PayPresenter(Activity activity) {
        this.activity = activity;
    }

    public void payWx(WxPayBean bean) {
    }
}
