/*
 * Starts payment for an order, registers push tags for the current user, and cancels orders, each
 * through one HTTP request whose result is handled in a BaseObserver callback. For payment, the
 * server's PayEntity becomes either a WeChat request through PayPresenter or an Alipay request
 * through ZfbPay, chosen by the type string the caller passes. The tag request merges several tag
 * lists from the response and hands them to JpushTagManager. Cancellation passes the server's
 * reply straight to the caller's callback. The activity given to the constructor is the context
 * for dialogs, toasts, payment SDK calls and tag setting.
 */
package com.evdanix.qwcore.webview.model;

import android.widget.Toast;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.JpushTagManager;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.entity.PayEntity;
import com.evdanix.qwcore.entity.TagCollectVo;
import com.evdanix.qwcore.entity.WxPayEntity;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.http.RxSchedulers;
import com.evdanix.qwcore.webview.PayResultHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import pay.clientZfb.ZfbConfig;
import pay.clientZfb.ZfbPay;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.WxPayBean;

public class AgentWebModel {
    private BaseActivity activity;
    PayPresenter payPresenter;

    public AgentWebModel(BaseActivity activity) {
        this.activity = activity;
        // Built once from the same activity, so every WeChat payment started by this model goes
        // through this one presenter.
        payPresenter = new PayPresenter(activity);
    }

    /**
     * 去支付
     */
    public void payOrder(long orderId, final String type) {
        // Only two type strings lead anywhere: "pay_type_wxzf" for WeChat and "pay_type_zfb" for
        // Alipay. Any other type dismisses the dialog and does nothing more.
        QwHttpUtils.getHttp().payOrder(orderId, type)
                .compose(RxSchedulers.<PayEntity>compose())
                .subscribe(new BaseObserver<PayEntity>() {
                    @Override
                    protected void onSuccess(PayEntity payEntity) {
                        // Dismissed before branching, so the progress dialog goes away whether or
                        // not a payment app is installed; onException dismisses it too.
                        activity.dismissProgressDialog();
                        if ("pay_type_wxzf".equals(type)) {
                            String wx_appid = payEntity.getWx().getAppid();
                            // The app id comes from the server response, so the installed check
                            // uses the same WeChat app id that the payment will use.
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, wx_appid, false);
                            if (api.isWXAppInstalled()) {
                                // Copies the six signing fields one to one from the server's
                                // WxPayEntity into the presenter's bean, without altering any of
                                // them.
                                WxPayBean wxPayBean = new WxPayBean();
                                WxPayEntity wx = payEntity.getWx();
                                wxPayBean.setAppid(wx.getAppid());
                                wxPayBean.setMch_id(wx.getMch_id());
                                wxPayBean.setNonce_str(wx.getNonce_str());
                                wxPayBean.setPrepay_id(wx.getPrepay_id());
                                wxPayBean.setTimestamp(wx.getTimestamp());
                                wxPayBean.setSign(wx.getSign());
                                payPresenter.payWx(wxPayBean);
                            } else {
                                Toast.makeText(activity, "请先安装微信！", Toast.LENGTH_SHORT).show();
                            }
                        } else if ("pay_type_zfb".equals(type)) {
                            // Alipay needs its app installed; otherwise the user only sees a toast
                            // and no payment request is made.
                            boolean aliPayInstalled = CommonUtils.isAliPayInstalled(activity);
                            if (aliPayInstalled) {
                                // the constructor starts the Alipay payment
                                new ZfbPay(activity,
                                        ZfbConfig.PayType.ruhang,
                                        new PayResultHandler(),
                                        CommonUtils.getQwString(AppResources.QwStringRes.private_seller),
                                        CommonUtils.getQwString(AppResources.QwStringRes.public_zfb),
                                        payEntity.getCommodityName(),
                                        payEntity.getCommodityName(),
                                        payEntity.getPrice() + "",
                                        payEntity.getOrderNo() + "", QwHttpUtils.getPayNotifyUrl());
                            } else {
                                Toast.makeText(activity, "请先安装支付宝！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // The base handling runs first, then the screen-level cleanup: the dialog
                        // is dismissed and a generic data error toast is shown.
                        super.onException(baseModel);
                        activity.dismissProgressDialog();
                        Toast.makeText(activity, "数据异常！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 推送标签
     */
    public void getTagCollect() {
        // Tags are fetched for the user that UserSession reports at call time, and they are
        // applied to JPush only on success.
        QwHttpUtils.getHttp().tagCollect(UserSession.getCurrentUserId())
                .compose(RxSchedulers.<TagCollectVo>compose())
                .subscribe(new BaseObserver<TagCollectVo>() {
                    @Override
                    protected void onSuccess(TagCollectVo tagCollectVo) {
                        // A null response sets no tags. A response whose four lists are all null
                        // or empty still calls setTags, with an empty list.
                        if (tagCollectVo != null) {
                            ArrayList<String> list = new ArrayList<String>();
                            // Lists are appended in a fixed order and duplicates are kept. For
                            // example, mockExam [a, b], panicBuying null and mockExam5 [c] give
                            // [a, b, c].
                            if (tagCollectVo.getMockExam() != null && tagCollectVo.getMockExam().size() > 0) {
                                list.addAll(tagCollectVo.getMockExam());
                            }
                            if (tagCollectVo.getPanicBuying() != null && tagCollectVo.getPanicBuying().size() > 0) {
                                list.addAll(tagCollectVo.getPanicBuying());
                            }
                            if (tagCollectVo.getMockExam5() != null && tagCollectVo.getMockExam5().size() > 0) {
                                list.addAll(tagCollectVo.getMockExam5());
                            }
                            if (tagCollectVo.getComAppointment() != null && tagCollectVo.getComAppointment().size() > 0) {
                                list.addAll(tagCollectVo.getComAppointment());
                            }
                            JpushTagManager.getInstance().setTags(activity, list);
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    public void orderCancel(long orderId, final BaseCallBack<String> callBack) {
        // The cancel request also carries the current user id. callBack must be non-null because
        // it is called on success.
        QwHttpUtils.getHttp().orderCancel(orderId, UserSession.getCurrentUserId())
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Only success reaches the caller; failures go to BaseObserver's own
                        // handling, and this callback is not called for them.
                        callBack.onSuccess(s);
                    }
                });
    }
}
