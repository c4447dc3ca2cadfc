/*
 * Base activity that runs a fixed startup sequence and offers shared toast, progress-dialog,
 * logging, analytics and status-bar helpers. onCreate sets window features, passes the saved
 * bundle to an optional ActivityEx hook, registers with EventBus, sets the layout, styles the
 * status bar, then calls the four abstract init steps in order. Subclasses steer the status bar
 * through overridable hooks read in steepStatusBar. onDestroy releases the ImmersionBar and
 * unregisters from EventBus, pairing with onCreate.
 */
package com.evdanix.qwcore.base

import android.app.ProgressDialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import com.evdanix.qwcore.R
import com.evdanix.qwcore.helper.EventBusHelper
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：v() 级别 >=Verbose
 * i() 级别 >=Info
 * d() 级别 >=Debug
 * e() 级别 >=Error
 * w() 级别 >=Warning
 * 没有授权的Activity基类
 */
abstract class BaseActivity : BaseLogActivity(), LoadingView {

    var progressDialog: ProgressDialog? = null

    //内存重启界面，Activity嵌套
    var baseActivityEx: ActivityEx? = null

    //是否需要沉浸式状态栏，默认需要
    var isSetStatusBar = true
    //是否需要停止Oncreate中的初始化过程
    var isStopInit = false

    //沉浸式状态栏
    var mImmersionBar: ImmersionBar? = null

    abstract fun setContentLayout()

    abstract fun initResources()

    abstract fun initView()

    abstract fun initListener()

    abstract fun initOperation()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is set, so these calls stay ahead
        // of setContentLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        //保存上次Bundle
        if (baseActivityEx != null) {
            // baseActivityEx is read only here, so setBaseActivityExA must run before this
            // onCreate executes; savedInstanceState is null on a fresh start.
            baseActivityEx!!.hasSaveBundle(savedInstanceState)
        }
        //注册EventBus
        EventBusHelper.registerIfNeeded(this)
        setContentLayout()
        //沉浸式状态栏
        if (isSetStatusBar && isImmersionBarEnable()) {
            steepStatusBar()
        }
        // isStopInit is rechecked before every step, so any step can set it to skip the rest: if
        // initResources sets it true, initView, initListener and initOperation never run.
        if (!isStopInit)
            initResources()
        if (!isStopInit)
            initView()
        if (!isStopInit)
            initListener()
        if (!isStopInit)
            initOperation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers activities where steepStatusBar never ran.
        if (mImmersionBar != null) {
            mImmersionBar?.destroy()
            mImmersionBar = null
        }
        EventBusHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)// 统计时长
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)// 统计时长
    }

    /**
     * 存放ActivityEx用的
     */
    fun setBaseActivityExA(activityEx: ActivityEx) {
        this.baseActivityEx = activityEx
    }

    fun getScreenWidth(): Int {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    fun getScreenHeight(): Int {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    /**
     * 显示Toast
     */
    override fun showToast(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
    }

    fun showToastLong(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_LONG).show()
    }

    override fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    fun showToastLong(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
    }

    open fun showProgress(msg: String, cancelable: Boolean) {
        // A previous dialog is dismissed only while still showing; either way its reference is
        // replaced below.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
        progressDialog = ProgressDialog(this, R.style.MyDialog1)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.isIndeterminate = false
        progressDialog?.setOnKeyListener(ProgressKeyListener)// 屏蔽Home键和搜索键
        progressDialog?.setCancelable(cancelable)
        progressDialog?.show()
        val view = View.inflate(this, R.layout.qw_dialog_loading_process, null)
        progressDialog?.setContentView(view)
        // An empty message falls back to a default loading text; any other message, even blank
        // spaces, is shown as given.
        if (msg == "") {
            (view.findViewById<View>(R.id.tv_show) as TextView).setText("加载中...")
        } else {
            (view.findViewById<View>(R.id.tv_show) as TextView).setText(msg)
        }
    }

    /**
     * Defaults to cancelable; Back can still close it because ProgressKeyListener consumes only
     * Home and Search.
     */
    override fun showProgress(msg: String) {
        showProgress(msg, true)
    }

    override fun dismissProgressDialog() {
        // The reference is cleared only while showing; a dialog closed by the user keeps its
        // reference until the next showProgress replaces it.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }

    //==============================eventbus相关方法===============//

    /**
     * 父类中不进行逻辑操作
     * @param s String
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    fun onEvent(s: String) {
    }

    /**
     * Subscribes to the same String type as onEvent, so each posted string reaches both; being
     * sticky, it also gets the last sticky string on registration and logs it at error level.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    fun basegetEvent(s: String) {
        e(s)
    }

    //==============================log封装===================================//
    override fun d(msg: Any?) {
        // A null message is logged as an empty string; all five wrappers follow this rule.
        Log.d(tag, msg?.toString() ?: "")
    }

    override fun e(msg: Any?) {
        Log.e(tag, msg?.toString() ?: "")
    }

    override fun i(msg: Any?) {
        Log.i(tag, msg?.toString() ?: "")
    }

    override fun v(msg: Any?) {
        Log.v(tag, msg?.toString() ?: "")
    }

    override fun w(msg: Any?) {
        Log.w(tag, msg?.toString() ?: "")
    }

    /**
     * 配置沉浸式状态栏，如果一定要改变，可以重写此方法
     */
    open fun steepStatusBar() {
        mImmersionBar = ImmersionBar.with(this)
        // Id 0 fits system windows with a transparent bar; any other value turns fitting off, and
        // every value except 1 is also bound as the status bar view, so 1 skips that binding.
        if (getStatusBarViewId() != 0) {
            mImmersionBar!!.fitsSystemWindows(false).statusBarDarkFont(true, 0.2f)
            if (getStatusBarViewId() != 1) {
                mImmersionBar!!.statusBarView(getStatusBarViewId())
            }
        } else {
            mImmersionBar!!.fitsSystemWindows(true).transparentStatusBar().statusBarDarkFont(true, 0.2f).fullScreen(false)
        }
        // Keyboard adaptation is enabled only for a nonzero mode, which is passed through as
        // given.
        if (getSoftInputMode() != 0) {
            mImmersionBar!!.keyboardEnable(true, getSoftInputMode())
        }
        mImmersionBar!!.navigationBarEnable(false)
        mImmersionBar!!.hideBar(BarHide.FLAG_SHOW_BAR)
        mImmersionBar!!.init()
    }

    /**
     * 是否可以使用沉浸式
     */
    open fun isImmersionBarEnable(): Boolean {
        return true
    }

    /**
     * 解决toolbar遮盖住状态栏的问题
     */
    open fun getStatusBarViewId(): Int {
        return 0
    }

    /**
     * 软键盘模式，非0时启用键盘适配
     */
    open fun getSoftInputMode(): Int {
        return 0
    }

    /**
     * 设置是否需要沉浸式
     */
    fun setSteepStatusBar(isSetStatusBar: Boolean) {
        // Takes effect only before onCreate reaches the status bar check, since the flag is read
        // once there.
        this.isSetStatusBar = isSetStatusBar
    }

}
