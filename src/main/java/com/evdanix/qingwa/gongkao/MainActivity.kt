/*
 * Hosts the app's main tabbed screen: four fragments (home, plan, me and course center) share one
 * container and are switched by hiding and showing them as the bottom radio buttons are checked.
 * hasSaveBundle creates or finds the fragments, initListener wires the buttons and checks the
 * first tab, and each check runs switchContent in a single fragment transaction. Intent extras and
 * sticky EventBus events change the selected tab through setChoiceType. On create and on resume it
 * also starts push setup, config and upload work, refreshes the stored user and may show a
 * once-a-day rating dialog.
 */
package com.evdanix.qingwa.gongkao

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.AppUtils
import com.evdanix.utils.sp.SpHelper
import com.evdanix.duiadown.DownManager
import com.evdanix.duia_timetable.data.VideoRecordingRepository
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.qingwa.course.coursecenter.view.CourseCenterFragment
import com.evdanix.qingwa.gongkao.utils.PushSettings
import com.evdanix.qingwa.gongkao.main.HomeFragment
import com.evdanix.qingwa.gongkao.main.MeFragment
import com.evdanix.qingwa.gongkao.main.PlanFragment
import com.evdanix.qwcore.base.BaseActivity
import com.evdanix.qwcore.base.ActivityEx as BaseActivityEx
import com.evdanix.qwcore.dialog.AppEvaluateDialog
import com.evdanix.qwcore.dialog.DaKaDialog
import com.evdanix.qwcore.entity.AppStoreOver
import com.evdanix.qwcore.entity.HomeTypeChangeVo
import com.evdanix.qwcore.entity.QWUserEntity
import com.evdanix.qwcore.event.JumpToMyCourseEvent
import com.evdanix.qwcore.event.JumpToTodayCourseEvent
import com.evdanix.qwcore.helper.EventBusHelper
import com.evdanix.qwcore.helper.PlanRedRotHelper
import com.evdanix.qwcore.helper.UserSession
import com.evdanix.qwcore.http.BaseModel
import com.evdanix.qwcore.http.BaseObserver
import com.evdanix.qwcore.http.QwHttpUtils
import com.evdanix.qwcore.http.QwNetWorkRequest
import com.evdanix.qwcore.launch.JpushTagManager
import com.evdanix.qwcore.launch.MessageEvent
import com.evdanix.qwcore.launch.DateUtils
import com.evdanix.textdown.utils.TextDownLoadUtils
import com.evdanix.video.utils.UploadServiceManager
import com.example.welcome_banner.BannerManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnCheckedChangeListener so that all four tab buttons report to one onCheckedChanged
 * callback.
 */
class MainActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener, BaseActivityEx {
    lateinit var rb_qbank: RadioButton
    lateinit var rb_video: RadioButton
    lateinit var rb_plan: RadioButton
    lateinit var rb_me: RadioButton
    lateinit var rb_choise: RadioButton
    lateinit var red_rot: View
    lateinit var test: TextView
    /**
     * Tab ids understood by setChoiceType; HomeTypeChangeVo events pass these numbers straight
     * through, except 5, which is handled separately.
     */
    val TYPE_HOME = 1
    val TYPE_PLAN = 2
    val TYPE_ME = 3
    val TYPE_VIDEO = 4
    /**
     * The tab last requested in code; it starts at home and is what initListener selects first.
     */
    private var mianType = TYPE_HOME
    /**
     * Fragment tags let hasSaveBundle find fragments the FragmentManager restored, instead of
     * adding a second copy.
     */
    val HOME_TAG = "home_tag"
    val PLAN_TAG = "plan_tag"
    val ME_TAG = "me_tag"
    val VIDEO_TAG = "video_tag"
    var homeFragment: HomeFragment? = null
    var planFragment: PlanFragment? = null
    var meFragment: MeFragment? = null
    var videoFragment: CourseCenterFragment? = null
    /**
     * Pending tab request taken from the "mainType" intent extra; 0 means no request, so a 0 extra
     * never overwrites an earlier value.
     */
    var homeTypeExtra = 0


    /**
     * Registers this activity through setBaseActivityExA and marks the main screen active before
     * the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setBaseActivityExA(this)
        setMainActivityState(true)
        super.onCreate(savedInstanceState)
        appOpenTime()
        PlanRedRotHelper.refreshRedRot()
        PushSettings.syncPushReminder()
        BannerManager.init(this)
        OnlineConfigAgent.getInstance().updateConfig(this, UserSession.isVip(), false)
        initJpushTag()
        DownManager.getInstance().loadNetPrefs(this)
        TextDownLoadUtils.getInstance()
        if (UserSession.isLoggedIn()) {
            // The current user id is passed as both of the first two arguments.
            VideoRecordingRepository.getInstance().uploadPendingRecords(UserSession.getCurrentUserId(), UserSession.getCurrentUserId(), null)
        }
    }

    /**
     * Reads the stored open time, defaulting to now so a first launch counts as the same day. On a
     * new day it clears the "rating shown today" flag, then it stores the current time.
     */
    private fun appOpenTime() {
        val time = SpHelper.getLong(this@MainActivity, "qingwa-setting", "sp_app_open_time", System.currentTimeMillis())
        if (!DateUtils.isSameDay(Date(time), Date(System.currentTimeMillis()))) {
            SpHelper.putBoolean(this@MainActivity, "qingwa-setting", "sp_taday_have_open_evaluate", false)
        }
        SpHelper.putLong(this@MainActivity, "qingwa-setting", "sp_app_open_time", System.currentTimeMillis())
    }

    /**
     * setLatestNotificationNumber(1) makes JPush keep only the newest notification in the tray.
     */
    private fun initJpushTag() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(application)
        JPushInterface.setLatestNotificationNumber(application, 1)
        JpushTagManager.getInstance().updateTags(application, null)
    }

    /**
     * A static flag shared by every instance: set true in onCreate and false in onPause, and not
     * set again in onResume.
     */
    companion object {
        private var MAIN_ACTIVITY_STATE = false

        fun setMainActivityState(state: Boolean) {
            MAIN_ACTIVITY_STATE = state
        }

        fun getMainActivityState(): Boolean {
            return MAIN_ACTIVITY_STATE
        }
    }


    override fun onPause() {
        super.onPause()
        setMainActivityState(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on every return to the foreground, so the rating check, red-dot request, tag request,
     * user refresh and upload repeat each time.
     */
    override fun onResume() {
        super.onResume()
        showEvaluateDiglog()
        PlanRedRotHelper.requestRedRot(bindToLifecycle())
        QwNetWorkRequest.getJpushTag(this)
        if (UserSession.isLoggedIn()) {
            getMeInfo()


            UploadServiceManager.getInstance(this).startUpload(UserSession.getCurrentUserId(), null)
        }
    }

    /**
     * The "evaluated" key includes the app version name, so each new version can ask again.
     */
    private fun showEvaluateDiglog() {
        if (!SpHelper.getBoolean(this@MainActivity, "qingwa-setting", "sp_if_evaluated" + AppUtils.getAppVersionName(), false)) {
            val time = SpHelper.getLong(this@MainActivity, "qingwa-setting", "sp_app_open_time", System.currentTimeMillis())
            val todaysupported = SpHelper.getBoolean(this@MainActivity, "qingwa-setting", "sp_taday_have_open_evaluate", false)
            // The threshold is 3 × 60 × 1000 = 180000 ms. appOpenTime rewrites the open time in
            // onCreate, so the first resume right after a launch is about 0 ms past it and shows
            // nothing. A resume four minutes later passes, if no dialog has been shown today.
            if (System.currentTimeMillis() - time > 3L * 60L * 1000L && !todaysupported) {
                AppEvaluateDialog.getInstance().show(supportFragmentManager, null)
                SpHelper.putBoolean(this@MainActivity, "qingwa-setting", "sp_taday_have_open_evaluate", true)
            }
        }
    }

    override fun setContentLayout() {
        setContentView(com.evdanix.qingwa.gongkao.R.layout.activity_main)
    }

    /**
     * EventBus registration follows onStart and onStop, so sticky events posted while the activity
     * is stopped arrive when it registers again.
     */
    override fun onStart() {
        super.onStart()
        EventBusHelper.registerIfNeeded(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusHelper.unregister(this)
    }

    override fun initResources() {
        val extra = intent.getIntExtra("mainType", 0)
        if (extra != 0)
            homeTypeExtra = extra
    }

    /**
     * Unlike initResources, a new intent applies the requested tab right away.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extra = intent.getIntExtra("mainType", 0)
        if (extra != 0)
            homeTypeExtra = extra
        jumpToTagetType()
    }

    override fun initView() {
        rb_qbank = findViewById(R.id.rb_qbank)
        rb_video = findViewById(R.id.rb_video)
        rb_plan = findViewById(R.id.rb_plan)
        rb_me = findViewById(R.id.rb_me)
        red_rot = findViewById(R.id.red_rot_v)

    }

    /**
     * setChoiceType checks a button, and that fires onCheckedChanged and then switchContent. The
     * fragments from hasSaveBundle must already exist, because the transaction hides or shows all
     * four.
     */
    override fun initListener() {
        rb_qbank.setOnCheckedChangeListener(this)
        rb_video.setOnCheckedChangeListener(this)
        rb_plan.setOnCheckedChangeListener(this)
        rb_me.setOnCheckedChangeListener(this)
        setChoiceType(mianType)
    }

    /**
     * Any unknown id falls back to the home tab. Checking a button that is already checked fires
     * no callback, so the visible fragment does not change.
     */
    private fun setChoiceType(typeId: Int) {
        when {
            typeId == TYPE_HOME -> rb_qbank.setChecked(true)
            typeId == TYPE_PLAN -> rb_plan.setChecked(true)
            typeId == TYPE_ME -> rb_me.setChecked(true)
            typeId == TYPE_VIDEO -> rb_video.setChecked(true)
            else -> rb_qbank.setChecked(true)
        }
    }

    private fun postPlanRefresh() {
        EventBusHelper.post(MessageEvent(1001))
    }

    /**
     * Unchecked events from the previously selected button are ignored; only the newly checked
     * button switches content.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked)
            switchContent(buttonView!!.id)
    }

    /**
     * Each branch shows one fragment and hides the other three. Hiding keeps fragment views and
     * state alive, unlike replace.
     */
    private fun switchContent(id: Int) {
        when (id) {
            R.id.rb_qbank -> rb_choise = rb_qbank
            R.id.rb_video -> rb_choise = rb_video
            R.id.rb_plan -> rb_choise = rb_plan
            R.id.rb_me -> rb_choise = rb_me
        }
        val fm = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
        when (id) {
            R.id.rb_qbank -> {
                rb_choise = rb_qbank
                fragmentTransaction.hide(meFragment).hide(planFragment).show(homeFragment).hide(videoFragment)
                rb_plan?.setOnClickListener(null)
            }
            R.id.rb_video -> {
                rb_choise = rb_video
                fragmentTransaction.hide(meFragment).hide(planFragment).hide(homeFragment).show(videoFragment)
                rb_plan?.setOnClickListener(null)
            }
            R.id.rb_plan -> {
                rb_choise = rb_plan
                // The plan button has a click listener only while plan is selected, so tapping the
                // tab again triggers a refresh. On the first tap the listener runs right after the
                // check change, but the committed transaction has not run yet, so the fragment is
                // still hidden and no refresh is posted.
                rb_plan.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!planFragment!!.isHidden) postPlanRefresh() // 只有在Plan页再次点击页签时，通知Plan刷新
                    }
                })
                fragmentTransaction.hide(meFragment).show(planFragment).hide(homeFragment).hide(videoFragment)
            }
            R.id.rb_me -> {
                rb_choise = rb_me
                fragmentTransaction.show(meFragment).hide(planFragment).hide(homeFragment).hide(videoFragment)
                rb_plan?.setOnClickListener(null)
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * For a logged-in user it reports completion with arguments 6 and 2, and on success shows the
     * check-in dialog with the user's sign-day count.
     */
    override fun initOperation() {
        if (UserSession.isLoggedIn()) {
            QwNetWorkRequest.complete(this, 6, 2,
                    object : BaseObserver<QWUserEntity>() {
                        override fun onSuccess(t: QWUserEntity?) {
                            showDaKaDialog(t as QWUserEntity)
                        }

                        protected fun showDaKaDialog(userEntity: QWUserEntity) {
                            DaKaDialog.getInstance(true, true).setDaKaNum(userEntity.getSignDayCount()).show(supportFragmentManager, null)
                        }
                    })
        }
        jumpToTagetType()
    }

    /**
     * A value of 5 opens the video tab, asks it to show "my courses" and clears the request. Any
     * other nonzero value only selects the video tab and leaves homeTypeExtra set.
     */
    private fun jumpToTagetType() {
        if (homeTypeExtra != 0) {
            if (homeTypeExtra == 5) {
                mianType = TYPE_VIDEO
                setChoiceType(mianType)
                EventBusHelper.post(JumpToMyCourseEvent())
                homeTypeExtra = 0
            } else {
                mianType = TYPE_VIDEO
                setChoiceType(mianType)
            }
        }
    }

    /**
     * With no saved state, all four fragments are created and added hidden to the same container
     * in one transaction. With saved state, each is looked up by its tag so restored instances are
     * reused.
     */
    override fun hasSaveBundle(savedInstanceState: Bundle?) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (savedInstanceState != null) {
            val homeFrag = fragmentManager.findFragmentByTag(HOME_TAG)
            homeFragment = homeFrag as HomeFragment
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                fragmentTransaction.add(R.id.ac_main_flayout, homeFragment, HOME_TAG).hide(homeFragment)
            }
            val planFrag = fragmentManager.findFragmentByTag(PLAN_TAG)
            planFragment = planFrag as PlanFragment
            if (planFragment == null) {
                planFragment = PlanFragment()
                fragmentTransaction.add(R.id.ac_main_flayout, planFragment, PLAN_TAG).hide(planFragment)
            }
            val meFrag = fragmentManager.findFragmentByTag(ME_TAG)
            meFragment = meFrag as MeFragment
            if (meFragment == null) {
                meFragment = MeFragment()
                fragmentTransaction.add(R.id.ac_main_flayout, meFragment, ME_TAG).hide(meFragment)
            }
            val videoFrag = fragmentManager.findFragmentByTag(VIDEO_TAG)
            videoFragment = videoFrag as CourseCenterFragment
            if (videoFragment == null) {
                videoFragment = CourseCenterFragment()
                fragmentTransaction.add(R.id.ac_main_flayout, videoFragment, VIDEO_TAG).hide(videoFragment)
            }
        } else {
            homeFragment = HomeFragment()
            planFragment = PlanFragment()
            meFragment = MeFragment()
            videoFragment = CourseCenterFragment()
            fragmentTransaction.add(R.id.ac_main_flayout, homeFragment, HOME_TAG).hide(homeFragment)
                    .add(R.id.ac_main_flayout, planFragment, PLAN_TAG).hide(planFragment)
                    .add(R.id.ac_main_flayout, meFragment, ME_TAG).hide(meFragment)
                    .add(R.id.ac_main_flayout, videoFragment, VIDEO_TAG).hide(videoFragment)
        }
        fragmentTransaction.commit()
    }

    /**
     * Time of the last back press that showed the toast; 0 means the first press always shows it.
     */
    private var keyTime: Long = 0
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(redRotEvent: PlanRedRotHelper.PlanRedRotEvent) {
        if (PlanRedRotHelper.isRedRot(redRotEvent)) {
            red_rot?.setVisibility(View.VISIBLE)
        } else {
            red_rot?.setVisibility(View.GONE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(changeType: HomeTypeChangeVo) {
        if (changeType.getHomeType() == 5) {
            mianType = TYPE_VIDEO
            setChoiceType(mianType)
            EventBusHelper.post(JumpToMyCourseEvent())
        } else if (changeType.getHomeType() == 4) {
            mianType = changeType.getHomeType()
            setChoiceType(changeType.getHomeType())
            EventBusHelper.post(JumpToTodayCourseEvent())
        } else {
            mianType = changeType.getHomeType()
            setChoiceType(changeType.getHomeType())
        }
        EventBusHelper.removeSticky(HomeTypeChangeVo::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(appStoreOver: AppStoreOver) {
        QwNetWorkRequest.complete(this, 5, 2)
        EventBusHelper.removeSticky(AppStoreOver::class.java)
    }

    /**
     * The request runs on the io scheduler, the result is handled on the main thread, and
     * bindToLifecycle ends the stream with the activity. MeInfoObserver stores the returned user.
     */
    fun getMeInfo() {
        QwHttpUtils.getHttp()!!.getMeInfo(UserSession.getCurrentUserId())
                .compose(bindToLifecycle<BaseModel<QWUserEntity>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(MeInfoObserver())
    }

    /**
     * Back needs two presses within 2000 ms to finish. For example, a press at 10000 shows the
     * toast; a press at 11500 is 1500 ms later and finishes; a press at 12500 instead is 2500 ms
     * later and shows the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - keyTime > 2000) {
                keyTime = System.currentTimeMillis()
                showToast("再按一次退出程序")
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A nested class, not inner, so the observer holds no reference to the activity.
     */
    class MeInfoObserver : BaseObserver<QWUserEntity>() {

        override fun onSuccess(t: QWUserEntity?) {
            saveMeEntity(t as QWUserEntity)
        }

        protected fun saveMeEntity(meEntity: QWUserEntity) {
            UserSession.saveUser(meEntity)
        }
    }
}
