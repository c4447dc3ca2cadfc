/*
 * Receives JSON messages that page script in an AgentWebActivity's WebView posts, decodes each
 * into a JsEntity and dispatches on its numeric type to native actions. Those actions include
 * closing the page, opening login or main screens, confirm dialogs, payment and order
 * cancellation, practice papers, live rooms or replays, and saving images. postMessage moves work
 * onto the UI thread, so handleMessage and the dialog helpers it calls start there. Several
 * dialogs call back into the page through quickCallJs once the user confirms while logged in. The
 * order id from the latest payment message is kept in a field for getOrderId.
 */
package com.evdanix.qwcore.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.evdanix.qbankbase.a.QbankHelper;
import com.evdanix.qwcore.dialog.ExchangeFrogDialog;
import com.evdanix.qwcore.dialog.ExchangeFrogSuccessDialog;
import com.evdanix.qwcore.dialog.PayCancelDialog;
import com.evdanix.qwcore.entity.HomeTypeChangeVo;
import com.evdanix.qwcore.entity.LivingVo;
import com.evdanix.qwcore.event.RefreshMyCourseEvent;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.ImageUrlUtils;
import com.evdanix.qwcore.launch.LivingLauncher;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.launch.ShareLauncher;
import com.evdanix.qwcore.launch.WeChatHelper;
import com.evdanix.qwcore.share.FileListener;
import com.evdanix.qwcore.webview.model.AgentWebModel;
import com.evdanix.qwcore.webview.model.JsEntity;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.annotation.Nullable;

public class JsBridge {

    /**
     * Every toast, dialog, navigation and page call goes through this activity, which the bridge
     * keeps referenced for its whole lifetime.
     */
    private AgentWebActivity activity;
    private static final int FAST_CLICK_DELAY_TIME = 3 * 1000;
    private long lastClickTime = 0;

    public JsBridge(AgentWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(final String json) {
        // Called on the WebView's JavaBridge thread; the dialogs, toasts and progress below need the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleMessage(json);
            }
        });
    }

    /**
     * Parses the page's JSON and runs the action for its type. Each branch reads only the JsEntity
     * getters it needs, so the page must fill the fields matching the type it sends.
     */
    private void handleMessage(String json) {
        Log.e("js_json", json);
        try {
            Gson gson = new Gson();
            // Gson returns null for a null or empty body, and the getType call then throws into
            // the catch below, so such messages are silently dropped.
            JsEntity jsEntity = gson.fromJson(json, new TypeToken<JsEntity>() {
            }.getType());
            // Types with no matching case, such as 4 or 18, do nothing.
            switch (jsEntity.getType()) {
                case 1://退出内页
                    activity.finish();
                    break;
                case 2://唤起登录页
                    RouteHelper.openLogin(activity, true, true);
                    break;
                case 3://Toast
                    Toast.makeText(activity, jsEntity.getStr(), Toast.LENGTH_SHORT).show();
                    break;
                case 5://不是大赛成绩
                    String content;
                    int count = jsEntity.getCount();
                    int locaton = jsEntity.getLocaton();
                    // Example: count 20 with locaton 2 selects the live-analysis wording ending in
                    // "20蝌蚪哦". Any other locaton, including 0 when the field is absent, selects
                    // the contest-not-joined wording.
                    if ((1 == locaton || 2 == locaton)) {
                        content = "同学你好，观看直播解析需要" + count + "蝌蚪哦";
                    } else {
                        content = "由于您没有参加过本次大赛，需要" + count + "蝌蚪即可解锁报告跟回放";
                    }
                    showBNDHDialog(content);
                    break;
                case 6://支付订单
                    // This assigns the orderId field, not a local. The local declared in case 17
                    // is not yet in scope here, so getOrderId returns this value afterwards.
                    orderId = jsEntity.getOrderId();
                    String payType = jsEntity.getPayType();
                    // The progress indicator is shown before payOrder starts and is not hidden
                    // anywhere in this method.
                    activity.showProgress("请稍后...");
                    AgentWebModel agentWebModel = new AgentWebModel(activity);
                    agentWebModel.payOrder(orderId, payType);
                    break;
                case 7://跳转开始学习
                    // The refresh event is posted sticky so a subscriber that registers after the
                    // main screen opens still receives it.
                    RouteHelper.openMain(activity, 5, 0);
                    EventBusHelper.postSticky(new RefreshMyCourseEvent());
                    break;
                case 8://成功兑换
                    final ExchangeFrogDialog dialog = ExchangeFrogDialog.getInstance(true, true);
                    dialog.isExchangeSuccessDialog(activity).setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When not logged in, the click does nothing and the dialog stays
                            // open.
                            if (CommonUtils.isLoggedIn()) {
                                dialog.dismiss();
                                activity.getAgentWeb().getJsEntraceAccess().quickCallJs("window.Hybrid.getFrog");
                            }
                        }
                    }).show(activity.getSupportFragmentManager(), null);
                    break;
                case 9://兑换成功
                    final ExchangeFrogSuccessDialog exchangeFrogSuccessDialog = ExchangeFrogSuccessDialog.getInstance(true, true);
                    exchangeFrogSuccessDialog.isExchangeSuccessDialog(activity).setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The share screen is opened with source key
                            // SHARE_SOURCE_EXCHANGE_SUCCESS and an extra set to 1, then the dialog
                            // closes.
                            Intent intent = ShareLauncher.createShareIntent(activity, 4, "SHARE_SOURCE_EXCHANGE_SUCCESS");
                            intent.putExtra("INTENT_KEY_CHANGE_QW_TYPE", 1);
                            activity.startActivity(intent);
                            exchangeFrogSuccessDialog.dismiss();
                        }
                    }).show(activity.getSupportFragmentManager(), null);
                    break;
                case 10://新开练题
                    jsEntity.getUserPaperId();
                    jsEntity.getExamId();
                    // A new practice passes the page's paperId with a fixed state of 100 and a
                    // final flag of false. Case 11 passes primaryKey with the page's state and
                    // true, and case 13 passes paperId with the page's state and false.
                    QbankHelper.startAnswer(activity, jsEntity.getPaperId(), jsEntity.getUserPaperId(), 100, jsEntity.getExamId(), false);
                    break;
                case 11://打开练题
                    String primaryKey = jsEntity.getPrimaryKey();
                    QbankHelper.startAnswer(activity, primaryKey, jsEntity.getUserPaperId(), jsEntity.getPaperState(), jsEntity.getExamId(), true);
                    break;
                case 12://VIP模考弹框
                    showVIPDialog();
                    break;
                case 13://开练
                    QbankHelper.startAnswer(activity, jsEntity.getPaperId(), jsEntity.getUserPaperId(), jsEntity.getPaperState(), jsEntity.getExamId(), false);
                    break;
                case 14://兑换蝌蚪
                    // Same confirm layout as case 22, but confirming calls
                    // window.Hybrid.buyOldMock instead of buyOldMock_.
                    content = "由于您没有参加过本次大赛，需要" + jsEntity.getCount() + "蝌蚪即可解锁报告和回放";
                    showExchangeDialogByOld(content);
                    break;
                case 15://模考闹钟提醒
                    showClockDialog(jsEntity.getClockTime());
                    break;
                case 16://跳转到定制首页
                    // The sticky HomeTypeChangeVo(4) outlives this activity, so the home screen
                    // can pick it up after finish. The VIP dialog's confirm does the same.
                    EventBus.getDefault().postSticky(new HomeTypeChangeVo(4));
                    activity.finish();
                    break;
                case 17://取消订单
                    // This local shadows the orderId field and leaves it unchanged. It is
                    // effectively final, which lets the click listener below capture it.
                    long orderId = jsEntity.getOrderId();
                    final PayCancelDialog dialog1 = PayCancelDialog.getInstance(true, true);
                    dialog1.setStr("温馨提示", "是否取消除此订单？", "取消", "确定").setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AgentWebModel agentWebModel = new AgentWebModel(activity);
                            // The cancel request runs only after the user confirms. Success and
                            // failure both toast and then reload the page.
                            agentWebModel.orderCancel(orderId, new BaseCallBack(){

                                @Override
                                public void onSuccess(Object o) {
                                    onOrderDeleted((String) o);
                                }

                                public void onOrderDeleted(String json) {
                                    Toast.makeText(activity, "订单已删除~", Toast.LENGTH_SHORT).show();
                                    activity.reload();
                                }

                                @Override
                                public void onException(BaseModel exception) {
                                    Toast.makeText(activity, "订单取消失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    activity.reload();
                                }
                            });
                        }
                    }).show(activity.getSupportFragmentManager(), null);
                    break;
                case 19:
                    // A comId that fails isComIdValid makes this message a no-op.
                    if(activity != null && CommonUtils.isComIdValid(jsEntity.getComId())){
                        // The flag is raised on the activity before the order-confirm URL is
                        // loaded into the same WebView.
                        activity.isClearHistory = true;
                        String comId = jsEntity.getComId();
                        activity.getAgentWeb().getLoader().loadUrl(WebRouter.getOrderConfirmUrl(comId));
                    }
                    break;
                case 20://购买直播班成功
                    // Types 20 and 21 both trigger the same getTagCollect call.
                    new AgentWebModel(activity).getTagCollect();
                    break;
                case 21://购买直播班成功
                    new AgentWebModel(activity).getTagCollect();
                    break;
                case 22:
                    content = "同学你好，观看直播解析需要" + jsEntity.getCount() + "蝌蚪哦~";
                    showExchangeDialog(content);
                    break;
                case 23://进入直播或者回放间
                    // Zero opens the live room; every other value opens the replay.
                    if (jsEntity.getLiveOrPlayback() == 0) {
                        goToLiving(jsEntity);
                    } else {
                        goToPlayBack(jsEntity);
                    }
                    break;
                case 30://保存图片
                    savePic(jsEntity);
                    break;
                case 31:
                    WeChatHelper.copyWechatIdAndOpen(activity,jsEntity.getWxId());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the decoded image for the page-supplied picture URL through Fresco and writes it to
     * storage. The outcome is reported to the user through toasts.
     */
    private void savePic(final JsEntity jsEntity) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(ImageUrlUtils.toAbsoluteUrl(jsEntity.getPicUrl())))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The bridge itself is passed as Fresco's caller context, which only tags the request.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // With CallerThreadExecutor the callbacks run on whichever thread delivers the result,
        // usually not the UI thread, so every UI step below is posted with runOnUiThread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Fresco keeps the bitmap valid only during this callback, so it is handed to
                // saveBitmap right here. A null bitmap ends the flow with no toast at all.
                if (null != bitmap)
                    CommonUtils.saveBitmap(activity, bitmap, ImageUrlUtils.toAbsoluteUrl(jsEntity.getPicUrl()), new FileListener() {
                        @Override
                        public void onSuccess(final File file) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The media-scanner broadcast makes the saved file visible to
                                    // gallery apps.
                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    activity.showToastLong("图片已经保存到" + file.getAbsolutePath());
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.showToast("图片保存失败");
                                }
                            });
                        }
                    });
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showToast("图片保存失败");
                    }
                });
            }
        }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }


    /**
     * Builds a replay request. Start and end times are empty, liveId comes from the page's liveId,
     * and the replay room id from backId, before launching through LivingLauncher.start.
     */
    private void goToPlayBack(JsEntity jsEntity) {
        LivingVo livingVo = new LivingVo();
        livingVo.setStartTime("");
        livingVo.setEndTime("");
        livingVo.setLiveId(jsEntity.getLiveId());
        livingVo.setCcliveId(jsEntity.getCcVideoId());
        livingVo.setOperatorCompany(jsEntity.getVideoType());
        livingVo.setTitle(jsEntity.getTitle());
        livingVo.setId(jsEntity.getTitleId());
        livingVo.setRecordRoomId(jsEntity.getBackId());
        livingVo.setVcloudVideoId(jsEntity.getVcloudVideoId());
        LivingLauncher.start(activity, livingVo);
    }

    /**
     * Unlike replay, liveId here is taken from the vcloud video id, no room or times are set, and
     * startLive is used.
     */
    private void goToLiving(JsEntity jsEntity) {
        LivingVo livingVo = new LivingVo();
        //云直播的ID
        livingVo.setLiveId(jsEntity.getVcloudVideoId());
        //云课堂的ID
        livingVo.setCcliveId(jsEntity.getCcVideoId());
        livingVo.setOperatorCompany(jsEntity.getVideoType());
        livingVo.setTitle(jsEntity.getTitle());
        //云课堂和云直播通用ID
        livingVo.setId(jsEntity.getTitleId());
        LivingLauncher.startLive(activity, livingVo);
    }


    /**
     * Set only by payment messages (type 6); stays 0 until the first one.
     */
    private long orderId;
    /**
     * Held so showVIPDialog reuses one dialog instance across calls instead of creating a new one
     * each time.
     */
    PayCancelDialog toVipDialog;

    /**
     * Shows a not-enough-balance dialog. Confirming opens the user's tadpole page, and cancelling
     * only dismisses it.
     */
    private void showBNDHDialog(String content) {
        final PayCancelDialog dialog = PayCancelDialog.getInstance(true, true);
        dialog.setStr("您的蝌蚪不足", content, "赚蝌蚪", "取消").isShowBottomTv(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.openMyTadpole(activity);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Confirming while logged in closes the dialog and calls window.Hybrid.buyOldMock_ in the
     * page; confirming while logged out leaves it open.
     */
    private void showExchangeDialog(String content) {
        final PayCancelDialog dialog = PayCancelDialog.getInstance(true, true);
        dialog.setStr("查看记录", content, "确定", "取消").setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isLoggedIn()) {
                    dialog.dismiss();
                    activity.getAgentWeb().getJsEntraceAccess().quickCallJs("window.Hybrid.buyOldMock_");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show(activity.getSupportFragmentManager(), null);
    }


    private void showExchangeDialogByOld(String content) {
        final PayCancelDialog dialog = PayCancelDialog.getInstance(true, true);
        dialog.setStr("查看记录", content, "确定", "取消").setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isLoggedIn()) {
                    dialog.dismiss();
                    activity.getAgentWeb().getJsEntraceAccess().quickCallJs("window.Hybrid.buyOldMock");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * The listeners are reattached on every call, so the reused instance always refers to the
     * current activity.
     */
    private void showVIPDialog() {
        if (toVipDialog == null) {
            toVipDialog = PayCancelDialog.getInstance(true, true);
        }
        toVipDialog.setStr("VIP邀请", "成为VIP，随时看往期报告和直播回放哦~", "确认", "取消").setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVipDialog.dismiss();
                EventBus.getDefault().postSticky(new HomeTypeChangeVo(4));
                activity.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVipDialog.dismiss();
            }
        }).show(activity.getSupportFragmentManager(), null);
    }

    private void showClockDialog(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // DateFormat.format accepts a Long as epoch milliseconds. The reminder shown is ten
        // minutes before the given time in the device's zone, e.g. a time at 14:30 displays 14:20.
        String timeStr = sdf.format(time - 10 * 60 * 1000);
        final PayCancelDialog dialog = PayCancelDialog.getInstance(true, true);
        dialog.setStr("模考提醒", "闹钟将在" + timeStr + "提醒你提前进去考场。", "确定", "取消").setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isLoggedIn()) {
                    dialog.dismiss();
                    // Confirming only tells the page through naoZhongBtnActive; no alarm is
                    // scheduled in this method.
                    activity.getAgentWeb().getJsEntraceAccess().quickCallJs("window.Hybrid.naoZhongBtnActive");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show(activity.getSupportFragmentManager(), null);
    }



    /**
     * Returns the order id from the most recent type 6 message, or 0 if none arrived.
     */
    public long getOrderId() {
        return orderId;
    }
}
