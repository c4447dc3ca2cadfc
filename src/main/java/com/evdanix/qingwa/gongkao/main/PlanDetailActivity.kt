/*
 * Shows one plan as a web page in an AgentWeb view, with a native bottom bar for writing a reply,
 * liking (ding), jumping to replies and sharing. The plan id comes from the launching intent. The
 * page URL is built from that id, and plan detail fetched over HTTP fills the like and reply
 * counts, the like state and the share text. Detail is fetched again on every resume and on every
 * page start that PlanWebViewClient reports, and that client also triggers the view-count event
 * when a page finishes. The page talks back through postMessage, and EventBus events reload it
 * after a login or a new reply.
 */
package com.evdanix.qingwa.gongkao.main

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qingwa.gongkao.R
import com.evdanix.qwcore.base.BaseActivity
import com.evdanix.qwcore.entity.PlanDetailEntity
import com.evdanix.qwcore.entity.ReplySucessVo
import com.evdanix.qwcore.event.PlanSeeCountIncreaseEvent
import com.evdanix.qwcore.helper.EventBusHelper
import com.evdanix.qwcore.helper.UserSession
import com.evdanix.qwcore.helper.WebRouter
import com.evdanix.qwcore.http.BaseModel
import com.evdanix.qwcore.http.BaseObserver
import com.evdanix.qwcore.http.QwHttpUtils
import com.evdanix.qwcore.launch.CommonUtils
import com.evdanix.qwcore.launch.RouteHelper
import com.evdanix.qwcore.launch.ShareHelper
import com.evdanix.qwcore.webview.WebRefreshEvent
import com.evdanix.qwcore.webview.model.JsEntity
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.just.agentweb.AgentWeb
import com.just.agentweb.ChromeClientCallbackManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class PlanDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Plan id read from the intent; 0 means none was passed, and the screen closes.
     */
    private var mPlanId = 0

    lateinit var mWriteReplyV: View
    lateinit var mAgentWeb: AgentWeb
    lateinit var mReplyRl: ViewGroup
    lateinit var mDingRl: ViewGroup
    lateinit var mShareRl: ViewGroup
    lateinit var mDingNumTv: TextView
    lateinit var mReplyNumTv: TextView
    lateinit var mDingIv: ImageView
    lateinit var mWebViewFl: FrameLayout
    lateinit var mTitleTv: TextView

    private var mDingNum: Int = 0
    private var mReplyNum: Int = 0
    /**
     * Like state from the server: 0 means not liked and any other value means liked; switchDing
     * flips it between 0 and 1.
     */
    private var isDing: Int = 0
    /**
     * Set only after detail loads while the user is logged in; until then ding() fetches detail
     * again instead of sending a like request.
     */
    private var mDingEnable: Boolean = false

    /**
     * Filled from plan detail; share() falls back to the header title while the title is still
     * empty.
     */
    var mShareTitle = ""
    var mShareContent = ""

    override fun setContentLayout() {
        setContentView(R.layout.activity_plan_detail)
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop; the sticky subscribers below handle events
        // that stayed posted while this screen was not registered.
        EventBusHelper.registerIfNeeded(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusHelper.unregister(this)
    }

    override fun initResources() {
        // The plan id travels under this key, and ReplyActivity is started with the same key.
        mPlanId = intent.getIntExtra("INTENT_DATA_KEY_SHARE_TYPE", 0)
        if (mPlanId == 0) {
            this.finish()
            // Marks initialisation as stopped; onPause, onResume and onDestroy check this flag and
            // then skip every AgentWeb call.
            isStopInit = true
        }
    }

    override fun initView() {
        mWriteReplyV = findViewById(R.id.plan_detail_write_bg_v)
        mReplyRl = findViewById(R.id.plan_detail_reply_icon_rl)
        mDingRl = findViewById(R.id.plan_detail_ding_icon_rl)
        mShareRl = findViewById(R.id.plan_detail_share_icon_rl)
        mDingNumTv = findViewById(R.id.plan_detail_ding_num_tv)
        mReplyNumTv = findViewById(R.id.plan_detail_reply_num_tv)
        mDingIv = findViewById(R.id.plan_detail_ding_icon_iv)
        mWebViewFl = findViewById(R.id.plan_detail_fl)
        mTitleTv = findViewById(R.id.plan_detail_title_tv)

        initWebView()
    }

    private fun initWebView() {
        // Clears the container so that only the AgentWeb view created here sits inside it.
        mWebViewFl.removeAllViews()
        // Builds the web view: a main-frame load error shows the no-network layout, page titles go
        // to the header, and the second argument to the plan URL is passed as 0.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebViewFl, FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(mReceivedTitleCallback)
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.strict)
                .setMainFrameErrorView(R.layout.webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(WebRouter.getAshorePlanUrl(mPlanId.toLong(), 0))
        // Exposes this activity to page scripts as supportJs; postMessage is the only method here
        // marked as a JavaScript interface.
        mAgentWeb.jsInterfaceHolder.addJavaObject("supportJs", this)
    }

    /**
     * Sets the header to each title the chrome client reports; PlanWebViewClient also sets it when
     * a page finishes.
     */
    private val mReceivedTitleCallback = object : ChromeClientCallbackManager.ReceivedTitleCallback {
        override fun onReceivedTitle(view: WebView?, s: String?) {
            mTitleTv.text = s
        }
    }

    /**
     * Created at construction with this activity, so the client can update the header and call
     * initData and postPlanSeeCountIncrease.
     */
    private val mWebViewClient = PlanWebViewClient(this)

    override fun initListener() {
        mWriteReplyV.setOnClickListener(this)
        mReplyRl.setOnClickListener(this)
        mShareRl.setOnClickListener(this)
        // Like taps are throttled: the first tap in any two-second window reaches onClick and
        // later taps in that window are dropped, so rapid taps don't send repeated toggles.
        RxView.clicks(mDingRl)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any?) {
                        this@PlanDetailActivity.onClick(mDingRl)
                    }
                })
    }

    override fun initOperation() {
        // Both counts are still 0 here, so setNum hides both labels until initData fills them.
        setDingNum(mDingNum)
        setReplyNum(mReplyNum)
    }

    fun initData() {
        // Fetches detail for this plan and the current user on an io thread and delivers the
        // result on the main thread, where the views are updated.
        QwHttpUtils.getHttp().getPlanDetail(mPlanId, UserSession.getCurrentUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(object : BaseObserver<PlanDetailEntity>() {
                    override fun onSuccess(any: PlanDetailEntity?) {
                        showPlanDetail(any as PlanDetailEntity)
                    }

                    protected fun showPlanDetail(entity: PlanDetailEntity) {
                        setDingNum(entity.dingCount)
                        setReplyNum(entity.replyCount)
                        isDing = entity.ifDing
                        initDingView()

                        mShareTitle = entity.title
                        mShareContent = entity.content
                        // The share button appears only once detail has loaded.
                        mShareRl.visibility = View.VISIBLE

                        // 此处用于标识数据是否加载成功
                        if (UserSession.isLoggedIn())
                            mDingEnable = true
                    }
                })
    }

    /**
     * 记录计数值
     */
    fun postPlanSeeCountIncrease() {
        // The running view counts live in one sticky event keyed by plan id. For example, with no
        // event yet a new one gets count 1 for this plan, and a stored count of 3 becomes 4 before
        // the event is posted again as sticky.
        var event = EventBusHelper.getSticky(PlanSeeCountIncreaseEvent::class.java)
        if (event == null) {
            event = PlanSeeCountIncreaseEvent()
        }
        var count: Int? = event.map[mPlanId]
        if (count == null) {
            count = 1
        } else {
            count++
        }
        event.map[mPlanId] = count
        EventBusHelper.postSticky(event)
    }

    fun initDingView() {
        // Any nonzero isDing shows the checked icon.
        if (isDing == 0) {
            mDingIv.setImageResource(R.drawable.plan_detail_ding_default_icon)
        } else {
            mDingIv.setImageResource(R.drawable.plan_detail_ding_checked_icon)
        }
    }

    override fun getStatusBarViewId(): Int {
        return R.id.plan_detail_top_view
    }

    /**
     * Closes the screen; the View parameter is not used.
     */
    fun finish(view: View) {
        this.finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.plan_detail_share_icon_rl -> {
                share()
            }
            // Guests go to login instead of the reply screen.
            R.id.plan_detail_write_bg_v -> if (UserSession.isLoggedIn()) {
                startActivity(Intent(this@PlanDetailActivity, ReplyActivity::class.java)
                        .putExtra("INTENT_DATA_KEY_SHARE_TYPE", mPlanId))
            } else {
                RouteHelper.openLogin(this@PlanDetailActivity, true, true)
            }

            R.id.plan_detail_ding_icon_rl -> if (UserSession.isLoggedIn()) {
                ding()
            } else {
                RouteHelper.openLogin(this@PlanDetailActivity, true, true)
            }

            R.id.plan_detail_reply_icon_rl -> {
                // Calls the page's window.Hybrid.roll function; the native side does nothing else
                // for the reply icon.
                mAgentWeb.jsEntraceAccess.quickCallJs("window.Hybrid.roll")
            }
        }
    }

    private fun share() {
        // Before detail loads, the share title is taken from the header, which holds the page
        // title.
        if (TextUtils.isEmpty(mShareTitle))
            mShareTitle = mTitleTv.text.toString()
        ShareHelper.share(this,
                mShareTitle,
                mShareContent,
                WebRouter.getShareAshorePlanUrl(mPlanId.toLong()),
                "SHARE_SOURCE_PLAN",
                this)
    }

    /**
     * 设置评论数
     */
    private fun setReplyNum(integer: Int) {
        setNum(integer, mReplyNumTv)
    }

    /**
     * 设置点赞数
     */
    private fun setDingNum(integer: Int) {
        setNum(integer, mDingNumTv)
    }

    /**
     * 设置计数显示，超过999显示999+
     */
    private fun setNum(integer: Int, tv: TextView) {
        // Zero or negative counts hide the label; for example 42 shows as 42 and 1200 shows as
        // 999+.
        if (integer <= 0) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            val countStr = integer.toString()
            if (integer > 999) {
                tv.text = "999+"
            } else
                tv.text = countStr
        }
    }

    private fun ding() {
        // The checks run in order: with no network the tap only shows a toast; if detail is not
        // yet loaded, or loaded while logged out, it shows a toast and fetches detail again, which
        // sets mDingEnable if the user is now logged in.
        if (!NetworkUtils.isConnected()) {
            showToast(R.string.qw_no_net)
            return
        } else if (!mDingEnable) {
            showToast(R.string.qw_sync_user)
            initData()
            return
        }
        // Requests the opposite of the current state: 1 to like when isDing is 0, otherwise 0.
        val newDing = if (isDing != 0) 0 else 1
        QwHttpUtils.getHttp().ding(UserSession.getCurrentUserId(), mPlanId, newDing)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : BaseObserver<Int>() {
                    override fun onSuccess(any: Int?) {
                        showDingResult(any as Int)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    // The server reply is taken as the new like count, and the local state flips
                    // only on success, so a failed request leaves the icon and count unchanged.
                    protected fun showDingResult(integer: Int) {
                        switchDing()
                        setDingNum(integer)
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                    }
                })
    }

    /**
     * Flips the local like state and redraws the icon to match.
     */
    private fun switchDing() {
        isDing = if (isDing == 0) 1 else 0
        initDingView()
    }

    override fun onPause() {
        if (isStopInit) return super.onPause()
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        if (isStopInit) return super.onResume()
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
        CommonUtils.adjustStatusBar(this)
        // Fetches detail again on every resume, so counts and like state reflect changes made
        // while the screen was away.
        initData()
    }

    override fun onDestroy() {
        if (isStopInit) return super.onDestroy()
        // The web cache is cleared before AgentWeb's own destroy handling.
        mAgentWeb.clearWebCache()
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(refreshEvent: WebRefreshEvent) {
        if (mAgentWeb != null) {
            // Reloads the plan URL after a login refresh event, then removes the sticky event so
            // it is not handled again.
            mAgentWeb.loader.loadUrl(WebRouter.getAshorePlanUrl(mPlanId.toLong(), 0))
            EventBusHelper.removeSticky(refreshEvent.javaClass)
        }
    }

    @JavascriptInterface
    fun postMessage(jsonStr: String) {
        Log.e("js_json", jsonStr)
        try {
            // Parses the page message with the JsEntity type token; types other than 2 and 3 are
            // ignored, and any exception during parsing or handling is swallowed.
            val jsEntity = Gson().fromJson<JsEntity>(jsonStr, PlanJsEntityType().type)
            when (jsEntity.type) {
            //type=2  android根据webview 判断用户是否已经登陆
                2 -> RouteHelper.openLogin(this, true, true)
            //type=3  显示heytip
            //具体tip 在str里面
                3 -> {
                    val msg = jsEntity.str
                    // JavaScript interface calls arrive off the UI thread, so the toast is posted
                    // to it.
                    runOnUiThread { showToast(msg) }
                }
            }
        } catch (e: Exception) {

        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(replySucessVo: ReplySucessVo) {
        // Reloads the page after a reply succeeds so the new reply shows, then drops the sticky
        // event.
        mAgentWeb.loader.reload()
        EventBusHelper.removeSticky(ReplySucessVo::class.java)
    }
}
