/*
 * Shows the web page named by the "url" intent extra in an AgentWeb view, under a native title bar
 * whose back icon, visibility and scroll fade depend on which route the current URL contains. The
 * hooks read the URL (initResources), bind views, build the web view with a JsBridge exposed as
 * "supportJs", and prepare the title fade (initView). The WebViewClient recomputes the route flags
 * on each navigation and each finished page. backOperator reads those flags to choose between a
 * leave-confirmation dialog, opening the main screen, closing, or ordinary history back. EventBus
 * subscribers reload the page, switch to a pay result page, or call into the page script;
 * isClearHistory makes the next finished page drop the back stack.
 */
package com.evdanix.qwcore.webview;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.qbankbase.bean.event.EventSubmit;
import com.evdanix.qwcore.R;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.dialog.PayCancelDialog;
import com.evdanix.qwcore.dialog.PaySuccessDialog;
import com.evdanix.qwcore.event.RefreshMyCourseEvent;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.launch.ShareLauncher;
import com.evdanix.qwcore.launch.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.expectanim.core.Expectations;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;
import com.lidroid.xutils.event.PayFinishEvent;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgentWebActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private AgentWeb agentWeb;
    private String url;
    private RelativeLayout rl_content;
    private TextView tv_title;
    private RelativeLayout rl_empty_layout;
    private SimpleDraweeView sdv_loading;
    /**
     * web_top_view is the status bar view returned by getStatusBarViewId; the _2 and _3 views are
     * sized to the status bar height in initView.
     */
    private View web_top_view;
    private View web_top_view_2;
    private View web_top_view_3;
    private LinearLayout ll_title_layout;
    private View view_white_bg;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_webview_layout);
    }

    @Override
    public void initResources() {
        // initWebView loads this value, so this hook must run before initView.
        url = getIntent().getStringExtra("url");
        Log.e("AgentWebActivity", url);
        if (!CommonUtils.isValid(url)) {
            finish();
        }
    }

    @Override
    public void initView() {
        sdv_loading = findViewById(R.id.sdv_loading);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        rl_content = findViewById(R.id.rl_content);
        rl_empty_layout = findViewById(R.id.rl_empty_layout);
        web_top_view = findViewById(R.id.web_top_view);
        view_white_bg = findViewById(R.id.view_white_bg);
        ll_title_layout = findViewById(R.id.ll_title_layout);
        web_top_view_2 = findViewById(R.id.web_top_view_2);
        web_top_view_3 = findViewById(R.id.web_top_view_3);
        initWebView();
        // Creates expectAnimMove and scrollChangeListener; changeBackImg later attaches the
        // listener to the web view on order-confirm pages.
        initAnim();
        ViewUtils.adjustStatusBarHeight(web_top_view_2);
        ViewUtils.adjustStatusBarHeight(web_top_view_3);
    }

    private void initWebView() {
        // Empties the container before AgentWeb adds its web view, sized to fill it.
        rl_content.removeAllViews();
        // The title, page and progress callbacks are fields below; field initializers run at
        // construction, so they are set by the time this runs. Main-frame load errors show the
        // no-network layout.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(rl_content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(receivedTitleCallback)
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.strict)
                .setMainFrameErrorView(R.layout.webview_nonet_layout, -1)
                .createAgentWeb()
                .ready()
                .go(url);
        // The same bridge object supplies the order id that goPaySuccessOrFail reads.
        supportJS = new JsBridge(this);
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", supportJS);
    }


    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initOperation() {
        // With a network, the loading animation is set on sdv_loading; rl_empty_layout is hidden
        // later by webChromeClient at 100% progress or by onPageFinished.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            rl_empty_layout.setVisibility(View.GONE);
        } else {
            FrescoImageHelper.setResImage(sdv_loading, R.drawable.loading_gif);
        }
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.web_top_view;
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The visibility check avoids repeating the hide on every later 100% report.
            if (newProgress == 100 && rl_empty_layout.getVisibility() == View.VISIBLE) {
                rl_empty_layout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Copies each title the page reports into the native title bar; onPageFinished sets it again
     * from view.getTitle when that is valid.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback receivedTitleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            tv_title.setText(title);
        }
    };
    /**
     * Null until initWebView runs, which goPaySuccessOrFail checks.
     */
    JsBridge supportJS;
    /**
     * These flags and isAboutFrog are recomputed from the URL in both shouldOverrideUrlLoading and
     * onPageFinished; each is true only while the current URL contains its route text.
     */
    private boolean isPaymentOrder = false;//是否为支付订单页面，用于点击返回按钮时的后续操作
    private boolean isPaySuccess = false;//是否支付成功
    private boolean isPayFail = false;//是否支付失败
    private boolean isOrderConfirm = false;//是否为订单确认页面


    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    /**
     * Reloads the original url after WebRouter.fixUserUrl and sets isClearHistory so the reloaded
     * page becomes the only history entry. The sticky WebRefreshEvent is removed only when a load
     * is actually started.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void refreshUrl(WebRefreshEvent refreshEvent) {
        if (CommonUtils.isValid(url) && refreshEvent != null && agentWeb != null) {
            isClearHistory = true;
            String url2 = WebRouter.fixUserUrl(url);
            if (CommonUtils.isValid(url2)) {
                agentWeb.getLoader().loadUrl(url2);
                EventBusHelper.removeSticky(WebRefreshEvent.class);
            }
        }
    }

    /**
     * Type 1 loads the pay success page and type 2 the pay fail page for the bridge's order id. An
     * order id of 0 does nothing. isClearHistory is set before the type is checked, so any other
     * type still marks the next finished page for clearing.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void goPaySuccessOrFail(PayFinishEvent payFinishEvent) {
        if (payFinishEvent != null && supportJS != null && supportJS.getOrderId() != 0) {
            isClearHistory = true;
            if (payFinishEvent.getType() == 1) {
                agentWeb.getLoader().loadUrl(WebRouter.getPaySuccessUrl(supportJS.getOrderId()));
            } else if (payFinishEvent.getType() == 2) {
                agentWeb.getLoader().loadUrl(WebRouter.getPayFailUrl(supportJS.getOrderId()));
            }
        }
    }

    /**
     * paperSource 为 9 的试卷提交后，通知页面激活按钮
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onMokecSuccess(EventSubmit eventSubmit) {
        // Other paper sources are ignored; quickCallJs invokes the named function in the page.
        if (eventSubmit.paperSource == 9) {
            agentWeb.getJsEntraceAccess().quickCallJs("window.Hybrid.btnActive");
        }
    }

    /**
     * Set by the refresh and pay subscribers before a load and reset in onPageFinished, so only
     * the first page finished after such a load loses its back stack.
     */
    public boolean isClearHistory = false;


    /**
     * Returns true when the caller should do ordinary back navigation and false when the press is
     * handled here. The checks run in order: a payment order page shows a confirm dialog, pay
     * success opens the main screen, posts RefreshMyCourseEvent and closes, and pay fail closes.
     */
    private boolean backOperator() {
        //如果在支付订单页面的话， 退出本页要弹框提醒
        if (isPaymentOrder) {
            PayCancelDialog payCancelDialog = PayCancelDialog.getInstance(false, false);

            // The first listener steps the web view back and clears isPaymentOrder so a back press
            // before the next page finishes is not intercepted again. The second only dismisses
            // the dialog.
            payCancelDialog.setStr("\u786e\u5b9a\u8981\u653e\u5f03\u4ed8\u6b3e\uff1f",
                    "\u8ba2\u5355\u4fdd\u7559\u4e00\u6bb5\u65f6\u95f4\uff0c\u597d\u8bfe\u4e0d\u5bb9\u9519\u8fc7\uff0c\u8bf7\u5c3d\u5feb\u652f\u4ed8",
                    "\u786e\u8ba4\u79bb\u5f00",
                    "\u7ee7\u7eed\u652f\u4ed8")
                    .setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (agentWeb != null) {
                                agentWeb.back();
                                isPaymentOrder = false;
                                payCancelDialog.dismiss();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            payCancelDialog.dismiss();
                        }
                    })
                    .show(getSupportFragmentManager(), "");
            return false;
        } else if (isPaySuccess) {
            //如果是支付成功的话
            RouteHelper.openMain(AgentWebActivity.this, 5, 0);
            EventBusHelper.postSticky(new RefreshMyCourseEvent());
            finishView();
            return false;
        } else if (isPayFail) {
            finishView();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back arrow: when backOperator leaves the press to us, go back in web history, and close
        // when agentWeb.back() returns false.
        if (id == R.id.iv_back) {
            boolean back = backOperator();
            if (back) {
                if (!agentWeb.back()) {
                    finishView();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every Back key press is consumed, even before the web view exists, so the system default
        // of finishing never runs from here. Once the view exists, the logic matches the back
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (agentWeb != null && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().get() != null) {
                boolean back = backOperator();
                if (back) {
                    if (!agentWeb.back()) {
                        finishView();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads whatever page is current, not the original url; does nothing before initWebView.
     */
    public void reload() {
        if (agentWeb != null) {
            agentWeb.getLoader().reload();
        }
    }

    public void finishView() {
        // 关闭操作
        finish();
    }

    @Override
    protected void onDestroy() {
        agentWeb.clearWebCache();
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        EventBusHelper.clearStickyEvents();
    }

    @Override
    public void onResume() {
        // The web view is resumed before super.onResume and paused before super.onPause; both
        // calls need agentWeb to exist already.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        CommonUtils.updateStatusBar(this);
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (CommonUtils.isValid(url)) {
                if (url.contains("router/orderConfirm")) {//是订单确认页面
                    isOrderConfirm = true;
                } else {
                    isOrderConfirm = false;
                }

                if (url.contains("router/paymentOrder")) {
                    isPaymentOrder = true;
                } else {
                    isPaymentOrder = false;
                }

                if (url.contains("router/paySuccess")) {
                    isPaySuccess = true;
                } else {
                    isPaySuccess = false;
                }

                if (url.contains("router/payFail")) {
                    isPayFail = true;
                } else {
                    isPayFail = false;
                }

                if (url.contains("router/aboutFrog")) {
                    isAboutFrog = true;
                } else {
                    isAboutFrog = false;
                }

                changeBackImg();//修改返回按钮的状态

                view.loadUrl(url);
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 21+ variant: turns the request into a string and reuses the overload above,
            // ignoring its result; true is returned even for a null request.
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (CommonUtils.isValid(url)) {
                    shouldOverrideUrlLoading(view, url);
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            if (rl_empty_layout.getVisibility() == View.VISIBLE) {
                rl_empty_layout.setVisibility(View.GONE);
            }

            // A missing or invalid page title keeps the previous bar text.
            if (CommonUtils.isValid(title)) {
                tv_title.setText(title);
            }

            // After a refresh or pay redirect, clearing here makes the finished page the first
            // entry, so agentWeb.back() returns false and back closes the activity.
            if (isClearHistory) {
                agentWeb.getWebCreator().get().clearHistory();
                isClearHistory = false;
            }
            // Repeated here because loads started by loadUrl, the initial go(url) and history back
            // do not pass through shouldOverrideUrlLoading.
            if (url.contains("router/orderConfirm")) {//是订单确认页面
                isOrderConfirm = true;
            } else {
                isOrderConfirm = false;
            }

            if (url.contains("router/paymentOrder")) {
                isPaymentOrder = true;
            } else {
                isPaymentOrder = false;
            }

            if (url.contains("router/paySuccess")) {
                isPaySuccess = true;
            } else {
                isPaySuccess = false;
            }

            if (url.contains("router/payFail")) {
                isPayFail = true;
            } else {
                isPayFail = false;
            }

            if (url.contains("router/aboutFrog")) {
                isAboutFrog = true;
            } else {
                isAboutFrog = false;
            }

            // The dialog appears on each finished load of a pay success URL, including reloads.
            if (isPaySuccess) {//支付成功时显示弹窗
                showPaySuccessDialog();
            }

            changeBackImg();//修改返回按钮的状态
        }
    };

    private boolean isAboutFrog = false;

    private void changeBackImg() {
        if (iv_back != null) {
            // Pay result pages get a close icon, matching backOperator, which closes there instead
            // of going back.
            if (isPayFail || isPaySuccess) {
                iv_back.setImageDrawable(getResources().getDrawable(R.drawable.v1_close_webview));
            } else {
                iv_back.setImageDrawable(getResources().getDrawable(R.drawable.v1_title_back_img_black));
            }
        }
        // On order confirm the title bar starts transparent and fades in with scrolling. The
        // scroll listener API exists only from API 23, so older devices keep the bar transparent.
        if (isOrderConfirm) {
            ll_title_layout.setAlpha(0);
            view_white_bg.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 23) {
                agentWeb.getWebCreator().get().setOnScrollChangeListener(scrollChangeListener);
            }
        } else {
            // Detached on other pages so scrolling no longer drives the bar's alpha.
            if (Build.VERSION.SDK_INT >= 23) {
                agentWeb.getWebCreator().get().setOnScrollChangeListener(null);
            }
            // aboutFrog pages hide the title bar, its text and the status bar spacer entirely.
            if (isAboutFrog) {
                ll_title_layout.setAlpha(0);
                view_white_bg.setVisibility(View.GONE);
                tv_title.setVisibility(View.GONE);
                web_top_view_2.setVisibility(View.GONE);
            } else {
                ll_title_layout.setAlpha(1f);
                view_white_bg.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
                web_top_view_2.setVisibility(View.VISIBLE);
            }
        }
    }

    private com.github.florent37.expectanim.ExpectAnim expectAnimMove;

    private void showPaySuccessDialog() {
        PaySuccessDialog paySuccessDialog = PaySuccessDialog.getInstance(false, false);
        paySuccessDialog.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = ShareLauncher.createShareIntent(AgentWebActivity.this, 4, false, "SHARE_SOURCE_PAY_SUCCESS");
                intent.putExtra("INTENT_KEY_CHANGE_QW_TYPE", 1);
                startActivity(intent);
                paySuccessDialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "");
    }

    /**
     * Called after initWebView, but page callbacks arrive later, so the listener exists before
     * changeBackImg needs it.
     */
    private void initAnim() {
        // 标题栏的透明度随页面滚动变化
        expectAnimMove = new com.github.florent37.expectanim.ExpectAnim()
                .expect(ll_title_layout)
                .toBe(Expectations.alpha(1f))
                .toAnimation();
        if (Build.VERSION.SDK_INT >= 23) {
            scrollChangeListener = new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Fraction of 44dp scrolled: if 44dp is 132 px, scrollY 66 gives 0.5 toward
                    // the alpha 1 target. Past 44dp the value goes above 1.
                    float pre = (scrollY * 1.0f) / (CommonUtils.dp2px(44.0F));
                    expectAnimMove.setPercent(pre);//执行动画
                }
            };
        }

    }

    /**
     * Stays null below API 23, where changeBackImg never attaches it.
     */
    View.OnScrollChangeListener scrollChangeListener;
}
