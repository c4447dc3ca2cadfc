/*
 * Shows one commodity's detail screen: a header image with a shared-element enter transition, an
 * embedded web page with the long description, and sale panels whose text, prices and buttons
 * depend on the item's sale type and on data returned by CommodityPresenter. Each onResume either
 * uploads shares recorded while logged out, through handlerShare, or reloads the commodity; the
 * presenter answers through the CommodityView callbacks. resetDate redraws everything, sets the
 * presenter's appointed, shared and subscribed flags that decide what taps do, and restarts a
 * one-second countdown that reloads the page when the end time passes. commodityInfoEntity stays
 * null until the first successful load, which is what separates the loading and error states from
 * a refresh. Scrolling the outer view drives three ExpectAnim animations and hands nested
 * scrolling between that view and the WebView.
 */
package com.evdanix.qingwa.course.todaydetail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.base.utils.ScreenUtils2;
import com.evdanix.utils.sp.SpHelper;
import com.evdanix.common.utils.ToastHelper;
import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qingwa.course.GlideHelper;
import com.evdanix.qingwa.course.todaydetail.contract.CommodityContract;
import com.evdanix.qingwa.course.todaydetail.contract.ResultCallback;
import com.evdanix.qingwa.course.todaydetail.presenter.CommodityPresenter;
import com.evdanix.qingwa.course.todaydetail.utils.DelayScheduler;
import com.evdanix.qingwa.course.todaydetail.utils.DetialJS;
import com.evdanix.qingwa.course.todaydetail.utils.DisplayUtils;
import com.evdanix.qingwa.course.todaydetail.utils.TimeUtils2;
import com.evdanix.qingwa.course.todaydetail.view.NestedScrollWebView;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.dialog.LoginDialog;
import com.evdanix.qwcore.dialog.OneBtTitleDialog;
import com.evdanix.qwcore.dialog.PayCancelDialog;
import com.evdanix.qwcore.dialog.XieyiDialog;
import com.evdanix.qwcore.entity.CommodityInfoEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.event.ShareBuyEvent;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.helper.XNHelper;
import com.evdanix.qwcore.http.QwNetWorkRequest;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.ImageUrlUtils;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.launch.ShareLauncher;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.video.utils.VideoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the CommodityView the presenter reports to, and as the single click listener for every
 * view registered in initListener, dispatching on view id.
 */
@SuppressLint("all")
public class TodayDetialActivity extends BaseActivity implements View.OnClickListener, CommodityContract.CommodityView {

    /**
     * Root of the normal content; changeStates shows it only in state 4 and hides it while loading
     * or showing an error.
     */
    private View cl_main_root;
    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Finishes with the reverse shared-element transition where the platform supports it;
        // super.onBackPressed then runs the default back handling as well.
        supportFinishAfterTransition();
        super.onBackPressed();
    }

    /**
     * Ignored until a commodity has loaded. For a logged-out user (id 0), the share is kept
     * locally as "id,activityId" entries joined by '#': stored "5,9" plus commodity 7 in activity
     * 3 becomes "5,9#7,3". The page is then redrawn as shared, and handlerShare uploads the
     * entries after login. A logged-in user's share goes straight to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareBuyEvent(ShareBuyEvent e) {
        //分享
        if (commodityInfoEntity == null) return;
        if (UserSession.getCurrentUserId() == 0) {
            String share_buy_no_login = SpHelper.getString(this, "share_buy_no_login", "");
            SpHelper.putString(this,"share_buy_no_login",!TextUtils.isEmpty(share_buy_no_login)?share_buy_no_login+"#"+commodityInfoEntity.getId()+","+commodityInfoEntity.getActivityId():commodityInfoEntity.getId()+","+commodityInfoEntity.getActivityId());
            resetShare(true);
        } else {
            presenter.shareCommodity(UserSession.getCurrentUserId(), commodityInfoEntity.getId(), commodityInfoEntity.getActivityId());
        }
    }

    /**
     * Runs the countdown ticks; initHandlerTime creates it lazily, so it stays null if no
     * countdown was ever started.
     */
    private DelayScheduler handler;
    /**
     * Header image bound to dv_image; on API 21+ it gets the cover at once, its first pre-draw
     * releases the postponed enter transition, and expectAnimMove shifts it while scrolling.
     */
    private ImageView simpleDraweeView;
    /**
     * Second header image; it is the only one loaded below API 21, and it is hidden if the
     * shared-element transition is cancelled.
     */
    private ImageView rl_image;
    /**
     * Hosts the detail HTML; resetWebViewH fixes its height so it fills the space between the
     * title bar and the bottom bar.
     */
    private NestedScrollWebView webView;
    /**
     * Outer scroll view; its scroll offset drives the header animations and decides which view
     * takes nested scrolling.
     */
    private NestedScrollView sc_view;
    /**
     * All three back buttons lead to the same finishing call in onClick; iv_back3 is bound next to
     * the full-screen error layout.
     */
    private View iv_back1;
    private View iv_back2;
    private View iv_back3;
    /**
     * Title bar that expectAnim2 fades in over the second half of the title scroll span.
     */
    private View cl_title;
    /**
     * Views of the pre-sale or share panel; changeSaleState shows or hides them as a group, and
     * resetDate then fills the texts and toggles the button and the tip.
     */
    private View v_line_1;
    private View v_first_replace;
    private TextView tv_first_1;
    private TextView tv_first_2;
    private TextView tv_first_tip;
    private TextView tv_first_bt;
    /**
     * Views of the second panel: name, bought count and lesson hours, refund and quality notices,
     * and current and crossed-out prices.
     */
    private View v_line_2;
    private View v_second_replace;
    private TextView tv_second_1;
    private TextView tv_second_2;
    private View iv_refund;
    private View iv_qa;
    /**
     * tv_second_money shows the current price and tv_second_money_del the original price drawn
     * struck through; onClick reads both texts to build the share list.
     */
    private TextView tv_second_money;
    private TextView tv_second_money_del;
    private View tv_zixun;
    private View iv_zixun;
    /**
     * Bottom purchase bar: price, hours-left label, buyer count and the buy button, shown only in
     * state 4 of changeSaleState's caller changeStates.
     */
    private View v_buttom;
    private TextView tv_money;
    private TextView tv_time;
    private TextView tv_people;
    private TextView tv_buy;
    /**
     * Sale-ended panel shown by changeSaleState(2); it contains tv_sub_buy for booking a restock
     * notice.
     */
    private RelativeLayout rl_over;
    private TextView tv_sub_buy;
    private TextView tv_title;

    /**
     * Branches for the appointment or share button, the notices and buying read
     * commodityInfoEntity without a null check, so they rely on a load having finished.
     */
    @Override
    public void onClick(View v) {
        //返回
        int id = v.getId();
        if (id == CourseResources.Id.iv_back1 || id == CourseResources.Id.iv_back2 || id == CourseResources.Id.iv_back3) {
            supportFinishAfterTransition();
        } else if (id == CourseResources.Id.tv_first_bt) {
            //按钮点击: 订阅 或者 分享
            if (presenter.getAppointed()) {
                // Booking needs a logged-in user; otherwise the login dialog opens and nothing is
                // sent.
                if (!UserSession.isLoggedIn()) {
                    LoginDialog.getInstance(true, true).show(getSupportFragmentManager(), null);
                } else {
                    presenter.makeAppointment(UserSession.getCurrentUserId(), commodityInfoEntity.getActivityId());
                }
            } else if (presenter.getShared()) {
                // The share screen gets name, current price and original price in fixed positions
                // 0, 1 and 2, taken from the texts on screen, plus the GoodsEntity under the same
                // "date" key this screen reads its own input from.
                ArrayList<String> list = new ArrayList<>();
                list.add(0, tv_second_1.getText().toString());
                list.add(1, tv_second_money.getText().toString());
                list.add(2, tv_second_money_del.getText().toString());
                Intent intent = ShareLauncher.createShareIntent(this, 12048, "SHARE_SOURCE_BUY");
                intent.putStringArrayListExtra("INTENT_DATA_KEY_SHARE_TYPE", list);
                intent.putExtra("date", goodsEntity);
                startActivity(intent);
            }
        } else if (id == CourseResources.Id.iv_refund) {
            //退款须知
            XieyiDialog.getInstance(true, true, Gravity.CENTER).setHtmlTv("<div style=\"line-height:16px;\">" + commodityInfoEntity.getRefund() + "</div>").setTitleTv("退款须知").show(getSupportFragmentManager(), null);
        } else if (id == CourseResources.Id.iv_qa) {
            //质保期须知
            XieyiDialog.getInstance(true, true, Gravity.CENTER).setHtmlTv("<div style=\"line-height:16px;\">" + commodityInfoEntity.getDeadline() + "</div>").setTitleTv("质保期须知").show(getSupportFragmentManager(), null);
        } else if (id == CourseResources.Id.iv_zixun || id == CourseResources.Id.tv_zixun) {
            //客服
            XNHelper.startChatIfValid(this,"YOUR_XN_SETTING_ID","详情页咨询");
        } else if (id == CourseResources.Id.tv_buy) {
            //购买
            if (presenter.getSubscribed()) {
                //跳转
                if (!UserSession.isLoggedIn()) {
                    RouteHelper.openLogin(this, true, true);
                } else {
                    WebRouter.openOrderConfirm(this, commodityInfoEntity.getId());
                }
            }
        } else if (id == CourseResources.Id.tv_half_states || id == CourseResources.Id.tv_all_states2) {
            //重新加载
            refreshDate();
            webView.loadUrl(WebRouter.getDetailInfoUrl(goodsEntity.getId()));
        }else if (id == CourseResources.Id.tv_sub_buy){
            showSubNextCommodityDialog();
        }
    }

    /**
     * Asks for confirmation before subscribing to a restock notice. The confirm tap is throttled
     * by CommonUtils.isClickAllowed: only an allowed tap dismisses the dialog and sends the
     * request, while a rejected one leaves the dialog open. subNextCommoditySuccess is the view
     * callback that then locks tv_sub_buy.
     */
    private void showSubNextCommodityDialog() {
        PayCancelDialog dialog = PayCancelDialog.getInstance(true, true);
        dialog.setStr("订阅通知", "您喜欢的商品再次上架时，我们会第一时间通知您", "确定", "取消").setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickAllowed()) {
                    dialog.dismiss();
                    presenter.subscribeNextCommodity(UserSession.getCurrentUserId(), goodsEntity.getId());
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), null);
    }

    /**
     * Shows the full-page loading state only before the first successful load; later refreshes
     * keep the current content on screen while the request runs. Needs a non-null goodsEntity.
     */
    private void refreshDate() {
        if (commodityInfoEntity == null) changeStates(1);
        // The type and activity id come from goodsEntity, so a type forced to 1 by resetDate for
        // an off-sale item is also sent on every later reload.
        presenter.loadCommodityInfo(goodsEntity.getId(), UserSession.getCurrentUserId(), goodsEntity.getType(), goodsEntity.getActivityId());
    }

    /**
     * Loading indicator and text, plus the half-screen and full-screen error layouts with their
     * retry buttons, all switched by changeStates.
     */
    private SimpleDraweeView iv_loading;
    private View tv_loading;
    private View tv_half_states;
    private View cl_half_states;
    private View tv_all_states2;
    private View cl_all_states;

    /**
     * Hides every state view, the main content and the bottom bar, then shows the set for i: 1 is
     * loading, 2 is the half-screen error, 3 is the full-screen error and 4 is the normal content
     * with the buy button. Any other value leaves everything hidden.
     */
    private void changeStates(int i) {
        iv_loading.setVisibility(View.GONE);
        tv_loading.setVisibility(View.GONE);
        cl_half_states.setVisibility(View.GONE);
        cl_all_states.setVisibility(View.GONE);
        v_buttom.setVisibility(View.GONE);
        tv_buy.setVisibility(View.GONE);
        cl_main_root.setVisibility(View.GONE);
        switch (i) {
            case 1: //网络请求过程
                iv_loading.setVisibility(View.VISIBLE);
                tv_loading.setVisibility(View.VISIBLE);
                // The loading animation is assigned again each time state 1 is entered.
                FrescoImageHelper.setResImage(iv_loading, CourseResources.Drawable.qw_web_loading);
                break;
            case 2://半屏异常
                cl_half_states.setVisibility(View.VISIBLE);
                break;
            case 3://全屏异常
                cl_all_states.setVisibility(View.VISIBLE);
                break;
            case 4://正常
                v_buttom.setVisibility(View.VISIBLE);
                tv_buy.setVisibility(View.VISIBLE);
                cl_main_root.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * True when the intent brought a cover on API 21+; noNet then picks the half-screen error,
     * which keeps the header, instead of the full-screen one.
     */
    private boolean isShareElemt;
    /**
     * User id recorded when the screen was set up or last synced; handlerShare compares it with
     * the current id to detect a login since then.
     */
    private long userId;

    @Override
    public void setContentLayout() {
        setContentView(CourseResources.Layout.activity_today_detial);
    }

    /**
     * Item passed in the "date" intent extra; supplies id, type, activity id and cover. initView
     * finishes the screen when it is absent, and resetDate may overwrite its cover and type.
     */
    @Nullable
    private GoodsEntity goodsEntity;

    /**
     * initView and initListener dereference these fields, so the binding must have happened before
     * they run.
     */
    @Override
    public void initResources() {
        simpleDraweeView = findViewById(CourseResources.Id.dv_image);
        rl_image = findViewById(CourseResources.Id.rl_image);
        webView = findViewById(CourseResources.Id.webView);
        sc_view = findViewById(CourseResources.Id.sc_view);
        iv_back1 = findViewById(CourseResources.Id.iv_back1);
        iv_back2 = findViewById(CourseResources.Id.iv_back2);
        cl_title = findViewById(CourseResources.Id.cl_title);
        v_line_1 = findViewById(CourseResources.Id.v_line_1);
        v_first_replace = findViewById(CourseResources.Id.v_first_replace);
        tv_first_1 = findViewById(CourseResources.Id.tv_first_1);
        tv_first_2 = findViewById(CourseResources.Id.tv_first_2);
        tv_first_tip = findViewById(CourseResources.Id.tv_first_tip);
        tv_first_bt = findViewById(CourseResources.Id.tv_first_bt);
        v_line_2 = findViewById(CourseResources.Id.v_line_2);
        v_second_replace = findViewById(CourseResources.Id.v_second_replace);
        tv_second_1 = findViewById(CourseResources.Id.tv_second_1);
        tv_second_2 = findViewById(CourseResources.Id.tv_second_2);
        iv_refund = findViewById(CourseResources.Id.iv_refund);
        iv_qa = findViewById(CourseResources.Id.iv_qa);
        tv_second_money = findViewById(CourseResources.Id.tv_second_money);
        tv_second_money_del = findViewById(CourseResources.Id.tv_second_money_del);
        tv_zixun = findViewById(CourseResources.Id.tv_zixun);
        iv_zixun = findViewById(CourseResources.Id.iv_zixun);
        v_buttom = findViewById(CourseResources.Id.v_buttom);
        tv_money = findViewById(CourseResources.Id.tv_money);
        tv_time = findViewById(CourseResources.Id.tv_time);
        tv_people = findViewById(CourseResources.Id.tv_people);
        tv_buy = findViewById(CourseResources.Id.tv_buy);
        rl_over = findViewById(CourseResources.Id.rl_over);
        tv_sub_buy = findViewById(CourseResources.Id.tv_sub_buy);
        tv_title = findViewById(CourseResources.Id.tv_title);

        cl_half_states = findViewById(CourseResources.Id.cl_half_states);
        tv_half_states = findViewById(CourseResources.Id.tv_half_states);
        cl_main_root = findViewById(CourseResources.Id.cl_main_root);
        iv_loading = findViewById(CourseResources.Id.dv_loading_sdv);
        tv_loading = findViewById(CourseResources.Id.tv_loading);

        cl_all_states = findViewById(CourseResources.Id.cl_all_states);
        iv_back3 = findViewById(CourseResources.Id.iv_back3);
        tv_all_states2 = findViewById(CourseResources.Id.tv_all_states2);

    }

    /**
     * On API 21+ the enter transition is postponed until the header image's first pre-draw, so the
     * shared element has content when it animates; with a cover the image loads at once, and
     * addTransitionListener loads both header images again once the transition ends. Below API 21
     * only rl_image is filled. Afterwards the WebView is configured and pointed at the item's
     * detail URL.
     */
    @Override
    public void initView() {
        goodsEntity = (GoodsEntity) getIntent().getSerializableExtra("date");
        // Without input there is nothing to show, so the screen finishes and none of the setup
        // below runs.
        if (goodsEntity == null) {
            supportFinishAfterTransition();
        } else {
            resetWebViewH();
            // The WebView starts without nested scrolling; the scroll listener in initListener
            // enables it once the WebView reaches the title bar.
            webView.setNestedScrollingEnabled(false);
            initAnim();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!TextUtils.isEmpty(goodsEntity.getCover())) {
                    isShareElemt = true;
                    GlideHelper.with(this).load(ImageUrlUtils.getImageUrl(goodsEntity.getCover())).placeholder(CourseResources.Drawable.v_1_ic_detial_placeholder).error(CourseResources.Drawable.v_1_ic_detial_placeholder).fallback(CourseResources.Drawable.v_1_ic_detial_placeholder).into(simpleDraweeView);
                } else {
                    isShareElemt = false;
                    simpleDraweeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    rl_image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // The postpone must come before the pre-draw listener; the listener removes itself
                // on its first call, so startPostponedEnterTransition runs once.
                postponeEnterTransition();
                addTransitionListener();
                simpleDraweeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public boolean onPreDraw() {
                        simpleDraweeView.getViewTreeObserver().removeOnPreDrawListener(this);
                        startPostponedEnterTransition();
                        return true;
                    }
                });
            } else {
                // Below API 21 there is no shared-element transition, so the cover or the
                // placeholder goes straight into rl_image.
                if (!TextUtils.isEmpty(goodsEntity.getCover())) {
                    GlideHelper.with(this).load(ImageUrlUtils.getImageUrl(goodsEntity.getCover())).placeholder(CourseResources.Drawable.v_1_ic_detial_placeholder).error(CourseResources.Drawable.v_1_ic_detial_placeholder).fallback(CourseResources.Drawable.v_1_ic_detial_placeholder).into(rl_image);
                } else {
                    rl_image.setImageResource(CourseResources.Drawable.v_1_ic_detial_placeholder);
                }
            }

            // Makes DetialJS callable from the page's scripts under the name supportJs.
            webView.addJavascriptInterface(new DetialJS(this), "supportJs");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                // Every JavaScript alert is confirmed at once and reported as handled, so no
                // dialog appears and the script continues.
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    result.confirm();
                    return true;
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (isDetailPageUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Log.e("LG", "无法打开链接");
                        }
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes each load fetch the detail page from the network instead of a
            // stored copy.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setSupportZoom(false);//隐去缩放按钮
            settings.setBuiltInZoomControls(false);//禁用内置缩放机制
            settings.setDisplayZoomControls(false);//隐藏原生的缩放控件

            webView.loadUrl(WebRouter.getDetailInfoUrl(goodsEntity.getId()));
            // Baseline user for handlerShare, so a login made from this screen is detected on the
            // next onResume.
            userId = UserSession.getCurrentUserId();
        }

    }

    /**
     * Only http or https URLs count, and only by host, compared case-insensitively with the host
     * of this item's detail URL; path, query and port are ignored. So another path on the same
     * host matches, while a different host, a non-http scheme, an empty url or a missing
     * goodsEntity gives false.
     */
    private boolean isDetailPageUrl(String url) {
        if (goodsEntity == null || TextUtils.isEmpty(url)) return false;
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        String host = target.getHost();
        String detailHost = Uri.parse(WebRouter.getDetailInfoUrl(goodsEntity.getId())).getHost();
        return host != null && host.equalsIgnoreCase(detailHost);
    }

    /**
     * The cast requires the WebView's parent to be a ConstraintLayout; the content layout-change
     * listener calls this again whenever the layout changes.
     */
    private void resetWebViewH() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.height = getWebViewH();
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Screen height minus a fixed 24dp status bar, the 44dp title bar and the 54dp bottom bar.
     * Example at 3 px per dp: 1920 - 72 - 132 - 162 = 1554 px.
     */
    private int getWebViewH() {
        int webViewH;
        int screenH = DisplayUtils.getScreenHeight(this);
        //屏幕高度 - 状态栏高度 - title高度 - 底部购买高度
        webViewH = screenH - getStatusBarHeight(this) - ScreenUtils2.dpToPx(this, 44f) - ScreenUtils2.dpToPx(this, 54f);
        android.util.Log.e("LG", "屏幕高度：" + screenH
                + "  title高度：" + ScreenUtils2.dpToPx(this, 44f)
                + "  底部高度：" + ""
                + "  状态栏高度:" + getStatusBarHeight(this)
                + "  最终高度：" + webViewH);
        return webViewH;
    }

    /**
     * Scroll-driven animations built in initAnim; only the scroll listener advances them, through
     * setPercent.
     */
    private ExpectAnim expectAnim1;
    private ExpectAnim expectAnim2;
    private ExpectAnim expectAnimMove;

    /**
     * expectAnimMove targets a top margin of 156dp minus 224dp, that is -68dp, so at full progress
     * the header image sits 68dp above the top of its parent. expectAnim1 fades iv_back1 out and
     * expectAnim2 fades the title bar in. Nothing plays here; the animations are only prepared.
     */
    private void initAnim() {

        expectAnimMove = new ExpectAnim()
                .expect(simpleDraweeView)
                //修改高度
                .toBe(Expectations.topOfParent()
                        .withMargin(ScreenUtils2.dpToPx(this, 156f) - ScreenUtils2.dpToPx(this, 224f))).toAnimation();
        //icon动画
        expectAnim1 = new ExpectAnim()
                .expect(iv_back1)
                .toBe(Expectations.alpha(0f))
                .toAnimation();
        //标题动画
        expectAnim2 = new ExpectAnim()
                .expect(cl_title)
                .toBe(Expectations.alpha(1f))
                .toAnimation();
    }

    /**
     * Attaches a listener only when the window has a shared-element enter transition; at its end
     * the cover is loaded into both header images, or both get the placeholder, and on cancel
     * rl_image is hidden. The return value tells whether a listener was attached, and initView
     * does not use it.
     */
    @TargetApi(21)
    private boolean addTransitionListener() {
        final Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            // There is an entering shared element transition so add a listener to it
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    // As the transition has ended, we can now load the full-size image
                    transition.removeListener(this);
                    if (!TextUtils.isEmpty(goodsEntity.getCover())) {
                        GlideHelper.with(TodayDetialActivity.this).load(ImageUrlUtils.getImageUrl(goodsEntity.getCover())).placeholder(CourseResources.Drawable.v_1_ic_detial_placeholder).error(CourseResources.Drawable.v_1_ic_detial_placeholder).fallback(CourseResources.Drawable.v_1_ic_detial_placeholder).into(simpleDraweeView);
                        GlideHelper.with(TodayDetialActivity.this).load(ImageUrlUtils.getImageUrl(goodsEntity.getCover())).placeholder(CourseResources.Drawable.v_1_ic_detial_placeholder).error(CourseResources.Drawable.v_1_ic_detial_placeholder).fallback(CourseResources.Drawable.v_1_ic_detial_placeholder).into(rl_image);
                    } else {
                        simpleDraweeView.setImageResource(CourseResources.Drawable.v_1_ic_detial_placeholder);
                        rl_image.setImageResource(CourseResources.Drawable.v_1_ic_detial_placeholder);
                    }
                }

                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    rl_image.setVisibility(View.GONE);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Returns a fixed 24dp in pixels; the device's real status bar height is not measured.
     */
    private int getStatusBarHeight(Context context) {
        return ScreenUtils2.dpToPx(context, 24f);
    }

    /**
     * Registers this activity for every tappable view, then sets up the scroll hand-off and the
     * height recalculation.
     */
    @Override
    public void initListener() {
        iv_back1.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        iv_back3.setOnClickListener(this);
        tv_first_bt.setOnClickListener(this);
        iv_refund.setOnClickListener(this);
        iv_qa.setOnClickListener(this);
        tv_zixun.setOnClickListener(this);
        iv_zixun.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_half_states.setOnClickListener(this);
        tv_all_states2.setOnClickListener(this);
        tv_sub_buy.setOnClickListener(this);

        // Window y at which the WebView's top meets the bottom of the title bar: the 24dp status
        // bar plus the 44dp title.
        final int h_title = getStatusBarHeight(this) + ScreenUtils2.dpToPx(this, 44f);
        final int imageH = ScreenUtils2.dpToPx(this, 224f);
        final int titleH = ScreenUtils2.dpToPx(this, 156f);
        //滚动监听
        sc_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float f1 = scrollY * 1.0f / imageH;
                // titleH / 2 is integer division, so an odd pixel height loses half a pixel.
                float f2 = scrollY * 1.0f / (titleH / 2);
                float f3 = (scrollY * 1.0f - titleH / 2) / (titleH / 2);

                expectAnimMove.setPercent(f1);
                expectAnim1.setPercent(f2);
                expectAnim2.setPercent(f3);
                int[] location = new int[2];
                webView.getLocationInWindow(location);
                //左上角坐标
                if (location[1] <= h_title) {
                    //down为正 up为负
                    int contentHeight = webView.getScrollY();
                    if (scrollY - oldScrollY > 0) {
                        sc_view.setNestedScrollingEnabled(false);
                        webView.setNestedScrollingEnabled(true);
                    } else if (contentHeight > 0) {
                        sc_view.setNestedScrollingEnabled(false);
                        webView.setNestedScrollingEnabled(true);
                    } else {
                        sc_view.setNestedScrollingEnabled(true);
                        webView.setNestedScrollingEnabled(false);
                    }
                } else {
                    sc_view.setNestedScrollingEnabled(true);
                    webView.setNestedScrollingEnabled(false);
                }
            }
        });
        // Any layout change of the content root, for example a window size change, recomputes and
        // reapplies the WebView height.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                android.util.Log.e("LG", "屏幕高度" + DisplayUtils.getScreenHeight(TodayDetialActivity.this));
                resetWebViewH();
            }
        });

    }

    @Override
    public void initOperation() {
        // Every click branch, refreshDate and resetDate call the presenter, so they need this to
        // have run first.
        presenter = new CommodityPresenter(this);
    }

    @Override
    public void steepStatusBar() {
        // The ImmersionBar is created once and reused. The setup makes the bars transparent with
        // dark status icons and draws content full screen, which is why the fixed status bar
        // allowance is subtracted from the layout heights.
        if (getMImmersionBar() == null) {
            setMImmersionBar(ImmersionBar.with(this));
        }
        getMImmersionBar()
                .transparentBar()
                .statusBarDarkFont(true, 0.2f)
                .navigationBarEnable(false)
                .fullScreen(true)
                .init();

    }

    //CommodityView 回调方法
    private CommodityInfoEntity commodityInfoEntity;
    /**
     * Holds the appointed, shared and subscribed flags that resetDate and changeSaleState write
     * and onClick reads.
     */
    private CommodityPresenter presenter;

    @Override
    public void showWait(String s) {
        showProgress(s);
    }

    @Override
    public void hideWait(String s) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(s)) {
            ToastHelper.show(this, s);
        }
    }

    @Override
    public void resetSub(boolean isResetDate) {
        if (isResetDate) {
            QwNetWorkRequest.getJpushTag(this);
            //刷新当前页面
            CommodityInfoEntity entity = commodityInfoEntity;
            entity.setUserStatus(1);
            resetDate(entity);
        }
    }

    @Override
    public void resetShare(boolean isReset) {
        if (isReset) {
            CommodityInfoEntity entity = commodityInfoEntity;
            entity.setUserStatus(1);
            presenter.setShared(false);
            resetDate(entity);
        }
    }

    @Override
    public void noNet() {
        dismissProgressDialog();
        if (commodityInfoEntity == null) {//第一次加载网络异常
            if (isShareElemt) {
                changeStates(2);
            } else {
                changeStates(3);
            }
        }
    }

    @Override
    public void subNextCommoditySuccess() {
        showToast("预约成功");
        QwNetWorkRequest.getJpushTag(this);
        tv_sub_buy.setText("已预约");
        tv_sub_buy.setClickable(false);
    }

    //重置数据
    @Override
    public void resetDate(CommodityInfoEntity mCommodityInfoEntity) {
        //计时器类型: 0 停止, 1 开售时间, 2 剩余时间
        int timerType = 0;
        dismissProgressDialog();
        // State 4 is set on every redraw, which also clears any loading or error view left from a
        // refresh.
        changeStates(4);
        commodityInfoEntity = mCommodityInfoEntity;
        tv_second_money_del.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs only when the intent had no cover. The server cover goes into both header
            // images, or only rl_image below API 21, and is copied into goodsEntity so later
            // redraws skip this.
            if (TextUtils.isEmpty(goodsEntity.getCover())) {
                GlideHelper.with(this).load(ImageUrlUtils.getImageUrl(commodityInfoEntity.getCover())).placeholder(CourseResources.Drawable.v_1_ic_detial_placeholder).error(CourseResources.Drawable.v_1_ic_detial_placeholder).fallback(CourseResources.Drawable.v_1_ic_detial_placeholder).into(simpleDraweeView);
                GlideHelper.with(this).load(ImageUrlUtils.getImageUrl(commodityInfoEntity.getCover())).placeholder(CourseResources.Drawable.v_1_ic_detial_placeholder).error(CourseResources.Drawable.v_1_ic_detial_placeholder).fallback(CourseResources.Drawable.v_1_ic_detial_placeholder).into(rl_image);
                goodsEntity.setCover(commodityInfoEntity.getCover());
            }
        } else {
            if (TextUtils.isEmpty(goodsEntity.getCover())) {
                GlideHelper.with(this).load(ImageUrlUtils.getImageUrl(commodityInfoEntity.getCover())).placeholder(CourseResources.Drawable.v_1_ic_detial_placeholder).error(CourseResources.Drawable.v_1_ic_detial_placeholder).fallback(CourseResources.Drawable.v_1_ic_detial_placeholder).into(rl_image);
                goodsEntity.setCover(commodityInfoEntity.getCover());
            }
        }

        //下架提示
        if (commodityInfoEntity.getStatus() == 0) {
            OneBtTitleDialog instance = OneBtTitleDialog.getInstance(false, false, Gravity.CENTER);
            instance.setTitleTv("商品已下架");
            instance.setOnClickListener(new VideoUtils.OnDialogClickListener() {
                @Override
                public void onClick(View v) {
                    supportFinishAfterTransition();
                }
            }).show(getSupportFragmentManager(), "");
            goodsEntity.setType(1);
        }
        switch (goodsEntity.getType()) {
            // Regular sale: no first panel, no countdown, no crossed-out price, and buying is
            // always enabled.
            case 0://开始
                changeSaleState(0);
                tv_second_1.setText(commodityInfoEntity.getName());
                tv_title.setText(commodityInfoEntity.getName());
                tv_second_money_del.setVisibility(View.GONE);
                // Prices are cast to int, so fractions are dropped: 99.9 shows as "99".
                tv_second_money.setText(String.valueOf((int) commodityInfoEntity.getPrice()));
                tv_money.setText(String.valueOf((int) commodityInfoEntity.getPrice()));
                tv_people.setText(String.valueOf(commodityInfoEntity.getStudentNum()) + "人已购买");
                tv_time.setVisibility(View.GONE);
                tv_buy.setText(getResources().getString(CourseResources.Strings.today_detial_buy));
                tv_buy.setBackgroundResource(CourseResources.Drawable.shap_gradient_18);
                presenter.setSubscribed(true);
                break;
            case 1://预售
                // Pre-sale counts as ended when overdue is 1 or no places remain; overplusCount 0
                // therefore shows the ended panel even if the end time has not passed.
                if (commodityInfoEntity.getOverdue() == 1 || commodityInfoEntity.getOverplusCount() <= 0) {//预售(结束)
                    changeSaleState(2);
                } else {
                    changeSaleState(1);//预售
                    // State 1 means the pre-sale is running: the quota text and a live countdown
                    // to the end time replace the button, together with the remaining places.
                    if (commodityInfoEntity.getState() == 1) {
                        tv_first_2.setText("仅限" + commodityInfoEntity.getSellNum() + "名额    下单立减" + (int) commodityInfoEntity.getSurPrice() + "元");
                        tv_first_bt.setVisibility(View.GONE);
                        tv_first_tip.setVisibility(View.VISIBLE);
                        tv_first_tip.setText(Html.fromHtml("剩余 <font color='#fe9125'>" + commodityInfoEntity.getOverplusCount() + "</font>名额"));
                        tv_first_1.setText(Html.fromHtml("距离结束 <font color='#00d5c9'>" + TimeUtils2.getTimeDifference(ServerTimeHelper.getServerTimeMillis(), commodityInfoEntity.getEndDateTime()) + "</font>"));
                        timerType = 2;//计时器
                    } else {
                        tv_first_2.setText("限量" + commodityInfoEntity.getSellNum() + "名额    下单立减" + (int) commodityInfoEntity.getSurPrice() + "元");
                        tv_first_1.setText(Html.fromHtml("<font color='#00d5c9'>" + TimeUtils2.formatTime(commodityInfoEntity.getStartDateTime()) + "</font>"));
                        if (commodityInfoEntity.getIsPre() == 0) {//无订阅
                            tv_first_bt.setVisibility(View.GONE);
                            tv_first_tip.setVisibility(View.GONE);
                            presenter.setAppointed(false);
                            if (commodityInfoEntity.getUserStatus() == 1) {//已预约
                                tv_first_bt.setText(getResources().getString(CourseResources.Strings.today_detial_subscribe_yes));
                                tv_first_bt.setBackgroundResource(CourseResources.Drawable.shape_radius_13_grey);
                                tv_first_bt.setVisibility(View.VISIBLE);
                            }
                        } else {//去订阅
                            // Booking is offered: a user who already booked gets the grey label
                            // and a cleared flag; anyone else gets an active button that books on
                            // tap. Timer type 1 keeps the hours-left label current.
                            tv_first_bt.setVisibility(View.VISIBLE);
                            tv_first_tip.setVisibility(View.GONE);
                            if (commodityInfoEntity.getUserStatus() == 1) {//已预约
                                tv_first_bt.setText(getResources().getString(CourseResources.Strings.today_detial_subscribe_yes));
                                tv_first_bt.setBackgroundResource(CourseResources.Drawable.shape_radius_13_grey);
                                presenter.setAppointed(false);
                            } else {//去预约
                                tv_first_bt.setText(getResources().getString(CourseResources.Strings.today_detial_subscribe_no));
                                tv_first_bt.setBackgroundResource(CourseResources.Drawable.shap_gradient_13);
                                presenter.setAppointed(true);
                            }
                            timerType = 1;//计时器
                        }
                    }
                    // Buying is enabled only with overdue 0. The activity price and the hours-left
                    // label appear only once the sale has started; before that tv_money shows the
                    // regular price. Any overdue value other than 0 greys out the buy button.
                    if (commodityInfoEntity.getOverdue() == 0) {
                        if (commodityInfoEntity.getOverplusCount() != 0 && commodityInfoEntity.getState() == 1) {//预售可以购买
                            tv_money.setText(String.valueOf((int) commodityInfoEntity.getActivityPrice()));
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(Html.fromHtml("最后<font color='#00d5c9'>" + TimeUtils2.getHourDifference(ServerTimeHelper.getServerTimeMillis(), commodityInfoEntity.getEndDateTime()) + "</font>小时"));
                        } else {//售罄 或者 未开始
                            tv_time.setVisibility(View.GONE);
                            tv_money.setText(String.valueOf((int) commodityInfoEntity.getPrice()));
                        }
                        tv_buy.setText(getResources().getString(CourseResources.Strings.today_detial_buy));
                        tv_buy.setBackgroundResource(CourseResources.Drawable.shap_gradient_18);
                        presenter.setSubscribed(true);
                    } else {//结束，不能进入下单页面
                        tv_time.setVisibility(View.GONE);
                        tv_buy.setText(getResources().getString(CourseResources.Strings.today_detial_buy_finish));
                        tv_buy.setBackgroundResource(CourseResources.Drawable.shape_radius_18_grey);
                        presenter.setSubscribed(false);
                    }
                }
                // Runs for both the active and the ended pre-sale: the activity name and price,
                // with the regular price crossed out.
                tv_second_1.setText(commodityInfoEntity.getActivityName());
                tv_title.setText(commodityInfoEntity.getActivityName());
                tv_second_money_del.setVisibility(View.VISIBLE);
                tv_second_money_del.setText(String.valueOf((int) commodityInfoEntity.getPrice()));
                tv_second_money.setText(String.valueOf((int) commodityInfoEntity.getActivityPrice()));
                tv_people.setText(String.valueOf(commodityInfoEntity.getStudentNum()) + "人已购买");
                break;
            case 2://分享站
                // The share sale stays open unless overdue is 1; ended share sales get the same
                // ended panel as pre-sale.
                if (commodityInfoEntity.getOverdue() != 1) {//可以分享
                    changeSaleState(1);
                    tv_first_2.setText("分享商品给同学，下单立减" + (int) commodityInfoEntity.getSurPrice() + "元");
                    if (commodityInfoEntity.getState() == 1) {
                        tv_first_1.setText(Html.fromHtml("距离结束 <font color='#00d5c9'>" + TimeUtils2.getTimeDifference(ServerTimeHelper.getServerTimeMillis(), commodityInfoEntity.getEndDateTime()) + "</font>"));
                        tv_first_bt.setVisibility(View.VISIBLE);
                        tv_first_tip.setVisibility(View.GONE);
                        if (commodityInfoEntity.getUserStatus() == 1) {//已分享
                            tv_first_bt.setText(getResources().getString(CourseResources.Strings.today_detial_share_yes));
                            tv_first_bt.setBackgroundResource(CourseResources.Drawable.shape_radius_13_grey);
                            presenter.setShared(false);
                        } else {//未分享
                            tv_first_bt.setText(getResources().getString(CourseResources.Strings.today_detial_share_no));
                            tv_first_bt.setBackgroundResource(CourseResources.Drawable.shap_gradient_13);
                            presenter.setShared(true);
                        }
                        // A logged-out user has no server-side share status, so the local list
                        // decides: with "5,9#7,3" stored, commodity 7 in activity 3 matches the
                        // second entry, the button turns grey, and userStatus is set to 1 so the
                        // price check below uses the activity price.
                        if (UserSession.getCurrentUserId() == 0) {//没有登录,有分享过的ID,刷新按钮
                            String share_buy_no_login = SpHelper.getString(this, "share_buy_no_login", "");
                            //#分割
                            if (!TextUtils.isEmpty(share_buy_no_login)) {
                                final String[] split = share_buy_no_login.split("#");
                                if (split != null) {
                                    final String id = commodityInfoEntity.getId() + "," + commodityInfoEntity.getActivityId();
                                    for (String s : split) {
                                        if (!TextUtils.isEmpty(s) && s.equals(id)) {//此商品分享过了
                                            tv_first_bt.setText(getResources().getString(CourseResources.Strings.today_detial_share_yes));
                                            tv_first_bt.setBackgroundResource(CourseResources.Drawable.shape_radius_13_grey);
                                            presenter.setShared(false);
                                            CommodityInfoEntity entity = commodityInfoEntity;
                                            entity.setUserStatus(1);
                                        }
                                    }
                                }
                            }
                        }
                        timerType = 2;//计时器
                    }
                    // A user who has shared pays the activity price; anyone else still sees the
                    // regular price.
                    if (commodityInfoEntity.getUserStatus() == 1) {//已分享
                        tv_money.setText(String.valueOf((int) commodityInfoEntity.getActivityPrice()));
                    } else {//去分享
                        tv_money.setText(String.valueOf((int) commodityInfoEntity.getPrice()));
                    }
                    // Buying needs a started (state 1) and not overdue (0) sale; in every other
                    // case the buy button is grey and the subscribed flag is cleared.
                    if (commodityInfoEntity.getState() == 1 && commodityInfoEntity.getOverdue() == 0) {//活动开始了,没有过期
                        //可以购买
                        tv_time.setVisibility(View.VISIBLE);
                        tv_time.setText(Html.fromHtml("最后<font color='#00d5c9'>" + TimeUtils2.getHourDifference(ServerTimeHelper.getServerTimeMillis(), commodityInfoEntity.getEndDateTime()) + "</font>小时"));
                        tv_buy.setText(getResources().getString(CourseResources.Strings.today_detial_buy));
                        tv_buy.setBackgroundResource(CourseResources.Drawable.shap_gradient_18);
                        presenter.setSubscribed(true);
                    } else {
                        //不可以购买
                        tv_time.setVisibility(View.GONE);
                        tv_buy.setText(getResources().getString(CourseResources.Strings.today_detial_buy_finish));
                        tv_buy.setBackgroundResource(CourseResources.Drawable.shape_radius_18_grey);
                        presenter.setSubscribed(false);
                    }
                } else {//结束了
                    changeSaleState(2);
                }
                tv_second_1.setText(commodityInfoEntity.getActivityName());
                tv_title.setText(commodityInfoEntity.getActivityName());
                tv_second_money_del.setVisibility(View.VISIBLE);
                tv_second_money_del.setText(String.valueOf((int) commodityInfoEntity.getPrice()));
                tv_second_money.setText(String.valueOf((int) commodityInfoEntity.getActivityPrice()));
                tv_people.setText(String.valueOf(commodityInfoEntity.getStudentNum()) + "人已购买");
                break;
        }
        // Shown for every type, including the ended and off-sale cases.
        tv_second_2.setText(commodityInfoEntity.getStudentNum() + "已购买    " + commodityInfoEntity.getClassHour() + "课时");
        // Every redraw restarts the countdown with isStart true; timer type 0 posts a tick that
        // does nothing, so no new chain starts.
        initHandlerTime(timerType, true);
    }


    /**
     * Posts a single tick one second later. Ticks of type 1 or 2 post the next tick with isStart
     * false, forming a once-per-second chain; type 0 ends at once. With isStart true,
     * removeCallbacks(null) is called on the scheduler before posting.
     */
    private void initHandlerTime(final int type, boolean isStart) {
        if (handler == null) handler = new DelayScheduler();
        if (isStart) {
            handler.removeCallbacks(null);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    // The start time is fixed, so it is only rewritten; the hours-left label
                    // updates only while it is actually on screen.
                    case 1://预售开始时间
                        tv_first_1.setText(Html.fromHtml("<font color='#00d5c9'>" + TimeUtils2.formatTime(commodityInfoEntity.getStartDateTime()) + "</font>"));
                        if (tv_time.isShown()) {
                            tv_time.setText(Html.fromHtml("最后<font color='#00d5c9'>" + TimeUtils2.getHourDifference(ServerTimeHelper.getServerTimeMillis(), commodityInfoEntity.getEndDateTime()) + "</font>小时"));
                        }
                        initHandlerTime(type, false);
                        break;
                    case 2://预售剩余时间 分享剩余时间
                        // Before the end time the countdown and the hours label are updated and
                        // the next tick is queued. At or past the end, both show zero and the
                        // commodity is reloaded, which ends this chain; the reload's redraw picks
                        // the next timer. Example: a tick 200 ms after the end shows "0天 00:00:00"
                        // and reloads.
                        if (ServerTimeHelper.getServerTimeMillis() < commodityInfoEntity.getEndDateTime()) {
                            tv_first_1.setText(Html.fromHtml("距离结束 <font color='#00d5c9'>" + TimeUtils2.getTimeDifference(ServerTimeHelper.getServerTimeMillis(), commodityInfoEntity.getEndDateTime()) + "</font>"));
                            if (tv_time.isShown()) {
                                tv_time.setText(Html.fromHtml("最后<font color='#00d5c9'>" + TimeUtils2.getHourDifference(ServerTimeHelper.getServerTimeMillis(), commodityInfoEntity.getEndDateTime()) + "</font>小时"));
                            }
                            initHandlerTime(type, false);
                        } else {
                            tv_first_1.setText(Html.fromHtml("距离结束 <font color='#00d5c9'>" + "0天 00:00:00" + "</font>"));
                            if (tv_time.isShown()) {
                                tv_time.setText(Html.fromHtml("最后<font color='#00d5c9'>" + "0" + "</font>小时"));
                            }
                            refreshDate();
                        }
                        break;
                }
            }
        }, 1000);
    }

    /**
     * Hides the first panel and the ended panel, then: 1 shows the panel with its button and tip,
     * and callers hide what they do not need; 2 shows the ended panel, clears the panel texts,
     * greys the buy button and clears all three presenter flags, so taps on tv_first_bt and tv_buy
     * do nothing. Type 0 only hides.
     */
    private void changeSaleState(int type) {
        rl_over.setVisibility(View.GONE);
        v_first_replace.setVisibility(View.GONE);
        v_line_1.setVisibility(View.GONE);
        tv_first_bt.setVisibility(View.GONE);
        tv_first_tip.setVisibility(View.GONE);
        switch (type) {
            case 1:
                v_first_replace.setVisibility(View.VISIBLE);
                v_line_1.setVisibility(View.VISIBLE);
                tv_first_bt.setVisibility(View.VISIBLE);
                tv_first_tip.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_over.setVisibility(View.VISIBLE);
                //需要展示可以预约购买
                if (commodityInfoEntity.getComPre() == 1) {
                    tv_sub_buy.setText("已预约");
                    tv_sub_buy.setClickable(false);
                }else{
                    tv_sub_buy.setText("预约购买");
                    tv_sub_buy.setClickable(true);
                }
                tv_first_1.setText("");
                tv_first_2.setText("");
                v_line_1.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                tv_buy.setText(getResources().getString(CourseResources.Strings.today_detial_buy_finish));
                tv_buy.setBackgroundResource(CourseResources.Drawable.shape_radius_18_grey);
                presenter.setSubscribed(false);
                presenter.setAppointed(false);
                presenter.setShared(false);
                // An ended sale shows the activity price in the bottom bar.
                tv_money.setText(String.valueOf((int) commodityInfoEntity.getActivityPrice()));
                break;
        }
    }


    /**
     * Runs only when the screen was set up logged out (userId 0) and a user is logged in now.
     * Every locally stored share is uploaded: the entry for this commodity shows progress and
     * redraws as shared through resetShare on success, while the others go without a callback. The
     * list is then cleared, userId updated and the page reloaded for the new user. Returns true
     * only if this commodity had an entry, so onResume skips its own reload.
     */
    private boolean handlerShare() {
        boolean b = false;
        if (userId == 0 && UserSession.getCurrentUserId() != 0) {
            try {
                String share_buy_no_login = SpHelper.getString(this, "share_buy_no_login", "");
                if (!TextUtils.isEmpty(share_buy_no_login)) {
                    final String[] split = share_buy_no_login.split("#");
                    if (split != null) {
                        final String id = commodityInfoEntity.getId() + "," + commodityInfoEntity.getActivityId();
                        for (String s : split) {
                            if (!TextUtils.isEmpty(s) && s.equals(id)) {//单独处理当前商品
                                b = true;
                                showWait("");
                                presenter.shareWithCallback(UserSession.getCurrentUserId(), commodityInfoEntity.getId(), commodityInfoEntity.getActivityId(), new ResultCallback() {
                                    @Override
                                    public void onFailure(int code, boolean loading) {
                                        hideWait("");
                                    }

                                    @Override
                                    public void onSuccess(Object data, int code, boolean loading) {
                                        hideWait("");
                                        resetShare(true);
                                    }
                                });
                                b = true;
                            } else {//其他的分享
                                final String[] split1 = s.split(",");
                                // Other entries are parsed as "id,activityId": "7,3" sends
                                // commodity 7 in activity 3. An entry without a comma or with a
                                // non-numeric part throws; the catch only logs it, the stored list
                                // is then not cleared, and userId is still updated below, so this
                                // screen does not retry.
                                presenter.shareWithCallback(UserSession.getCurrentUserId(), Long.valueOf(split1[0]), Long.valueOf(split1[1]), null);
                            }
                        }
                        SpHelper.putString(this, "share_buy_no_login", "");
                    }
                }
            } catch (Exception e) {
                Log.e("LG", "上传分享失败！");
            }
            userId = UserSession.getCurrentUserId();
            // The detail page is reloaded so its content reflects the newly logged-in user.
            webView.loadUrl(WebRouter.getDetailInfoUrl(goodsEntity.getId()));
        }
        return b;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler exists only if a countdown was ever started through initHandlerTime.
        if (handler != null) handler.removeCallbacks(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the foreground either syncs shares made while logged out, whose callback
        // redraws this item, or reloads the commodity. Data, login state and the countdown are
        // therefore current after coming back from login or any other screen.
        if(!handlerShare())refreshDate();
    }
}
