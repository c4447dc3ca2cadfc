/*
 * Builds the home tab: a collapsing header with title, exam countdown, banner and icons above a
 * RecyclerView of two-level special-test categories, with a header view for progress, rating and a
 * no-network retry. The fragment is the view of SpecialTestPresenter: it asks for lists, ratings,
 * statistics and banners, and the presenter calls back into the contract methods below. A
 * top-level list result triggers a second-level load, which is attached to the row at
 * clickPosition and expanded; fatherId keeps that row's paper number so resume and refresh can
 * reload it. Most fields are lateinit views set in findView and initView, so any member run before
 * those hooks would throw. An EventBus subscriber resets the list, title and VIP icon when other
 * screens post message codes.
 */
package com.evdanix.qingwa.gongkao.main

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.base.utils.NetworkUtils2
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.qbankbase.bean.PaperList4Special
import com.evdanix.qbankbase.bean.PaperList4SpecialLev2
import com.evdanix.qbankbase.bean.UserSubjectStatistics
import com.evdanix.qbankbase.utils.DateUtils
import com.evdanix.qingwa.gongkao.R
import com.evdanix.qingwa.gongkao.adapter.SpecialExpanLowAdapter
import com.evdanix.qingwa.gongkao.main.contract.MainContract
import com.evdanix.qingwa.gongkao.main.presenter.SpecialTestPresenter
import com.evdanix.qingwa.gongkao.splash.ChoiceSkuActivity
import com.evdanix.qwcore.launch.TypefaceProvider
import com.evdanix.qwcore.launch.MessageEvent
import com.evdanix.qwcore.launch.RouteHelper
import com.evdanix.qwcore.launch.ViewUtils
import com.evdanix.qwcore.launch.CommonUtils
import com.evdanix.qwcore.base.DFragment
import com.evdanix.qwcore.dialog.AttentionWxDialog
import com.evdanix.qwcore.dialog.LoginDialog
import com.evdanix.qwcore.dialog.SpecialExplanDialog
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.helper.QingwaSettings
import com.evdanix.qwcore.helper.UserSession
import com.evdanix.qwcore.helper.WebRouter
import com.evdanix.qwcore.view.QWBannerView
import com.evdanix.qwcore.view.BannerImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe

class HomeFragment : DFragment(), View.OnClickListener, MainContract.SpecialTestView {
    lateinit var tv_title_two: TextView
    lateinit var rl_title_two: LinearLayout
    lateinit var home_ex_top_view: View
    lateinit var iv_real_icon: ImageView
    lateinit var home_banner_view: QWBannerView
    lateinit var presenter: SpecialTestPresenter
    /**
     * Paper number of the top-level row whose children are shown; empty means none, which skips
     * the second-level reload in initRefashData. Set on each successful second-level load and
     * cleared on retry, the no-network view and event 1000.
     */
    private var fatherId: String = ""
    lateinit var tv_days: TextView
    lateinit var tv_time_text: TextView
    lateinit var tv_progress: TextView
    lateinit var tv_detail: TextView
    lateinit var rb_special_pro_icon: RatingBar
    lateinit var iv_what: ImageView
    lateinit var headView: View
    lateinit var adapter: SpecialExpanLowAdapter
    lateinit var rcv_special: RecyclerView
    lateinit var ll_home_nonet: LinearLayout
    lateinit var tv_not_net_btn: TextView
    /**
     * Adapter index that the next second-level result is attached to and scrolled to. It must be a
     * valid index into adapter.data when that result arrives.
     */
    private var clickPosition: Int = 0
    lateinit var home_refresh_srl: SmartRefreshLayout
    lateinit var iv_wx: ImageView
    lateinit var home_title_abl: AppBarLayout
    lateinit var rl_toolbar_layout: RelativeLayout;
    lateinit var tv_hiden_title: TextView
    lateinit var iv_vip: ImageView
    lateinit var iv_vb: ImageView
    lateinit var iv_mokao_icon: ImageView
    lateinit var iv_ph_icon: ImageView
    lateinit var ll_mock: LinearLayout
    lateinit var tv_days_text: TextView
    /**
     * Reloads rating, statistics and the open category each time the tab returns. The VIP icon is
     * shown unless the user is both logged in and VIP, the same rule the 1005 event applies.
     */
    override fun onResume() {
        super.onResume()
        initRefashData()
        if (UserSession.isLoggedIn() && UserSession.isVip()) {
            iv_vip.visibility = View.GONE
        } else {
            iv_vip.visibility = View.VISIBLE
        }
    }

    /**
     * Shared by onResume and pull-to-refresh; banners are not reloaded here, so the refresh
     * listener requests them separately.
     */
    private fun initRefashData() {
        presenter.loadSubjectPartRating(this, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())

        if (fatherId.isNotEmpty()) {
            presenter.loadSpecialTestListLev2(this, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode(), fatherId)
        }
        presenter.loadUserStatistics(this,  QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())
    }

    /**
     * Called by the presenter when loading ends, closing the pull-to-refresh spinner started by
     * the listener in initListener.
     */
    override fun refashFinish() {
        home_refresh_srl.finishRefresh()
    }
    override fun getCreateViewLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initDataBeforeView() {
        presenter = SpecialTestPresenter(this);
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        home_refresh_srl = FBIF(R.id.home_refresh_srl)
        home_title_abl = FBIF(R.id.home_title_abl)
        rl_toolbar_layout = FBIF(R.id.rl_toolbar_layout)
        tv_hiden_title = FBIF(R.id.tv_hiden_title)
        iv_wx = FBIF(R.id.iv_wx)
        iv_vip = FBIF(R.id.iv_vip)
        iv_vb = FBIF(R.id.iv_vb)
        // Inflated with no parent because it is not part of the fragment layout; it is added later
        // as the adapter header, so its children are looked up on headView rather than through
        // FBIF.
        headView = layoutInflater.inflate(R.layout.item_home_special_head, null)
        rcv_special = FBIF(R.id.rcv_special)
        tv_title_two = FBIF(R.id.tv_title_two)
        rl_title_two = FBIF(R.id.rl_title_two)
        home_ex_top_view = FBIF(R.id.home_ex_top_view)
        iv_real_icon = FBIF(R.id.iv_real_icon)
        home_banner_view = FBIF(R.id.home_banner_view)
        // Only the two top corners are rounded by 9dp; the bottom corners stay square.
        home_banner_view.setRadius(ConvertUtils.dp2px(9f).toFloat(),ConvertUtils.dp2px(9f).toFloat(),0f,0f)
        val layoutParams = home_banner_view.layoutParams
        // Height follows the banner width at a fixed ratio plus 1dp. For example, a 1080px-wide
        // screen at 3x density gives (1080 - 120) / 3.7222223 ≈ 257.9, truncated to 257, plus 3px,
        // so 260px.
        layoutParams.height =((ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(40f))/3.7222223f).toInt()+ConvertUtils.dp2px(1f)
        tv_days = FBIF(R.id.tv_days)
        tv_detail = headView.findViewById(R.id.tv_detail)
        rb_special_pro_icon = headView.findViewById(R.id.rb_special_pro_icon)
        iv_mokao_icon = FBIF(R.id.iv_mokao_icon)
        iv_what = headView.findViewById(R.id.iv_what)
        iv_ph_icon = FBIF(R.id.iv_ph_icon)
        tv_progress = headView.findViewById(R.id.tv_progress)
        tv_time_text = FBIF(R.id.tv_time_text)
        ll_home_nonet = headView.findViewById(R.id.ll_home_nonet)
        tv_not_net_btn = headView.findViewById(R.id.tv_not_net_btn)
        tv_days_text = FBIF(R.id.tv_days_text)
        tv_days.typeface = TypefaceProvider.getTypeface();
        ll_mock = FBIF(R.id.ll_mock)
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        ViewUtils.adjustStatusBarPadding(home_ex_top_view)
        rcv_special.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        adapter = SpecialExpanLowAdapter()
        rcv_special.adapter = adapter
        // The header is attached after the adapter is set, so it sits at adapter position 0 above
        // the category rows.
        adapter.addHeaderView(headView)
    }

    private fun initAnim() {

    }

    override fun initDataAfterView() {
        initAnim()
        initTitle()
        presenter.loadSpecialTestList(this, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())
        presenter.loadBanners(this, CommonUtils.getSourceId(activity))
        // The mock-exam entry shows only when the online config value is exactly "1"; a missing or
        // other value hides it.
        val showMockItem = OnlineConfigAgent.getInstance().getOnlineConfig(activity, "show_mock_item");
        if("1"==showMockItem){
            ll_mock.visibility = View.VISIBLE;
        }else{
            ll_mock.visibility = View.GONE;
        }
    }

    private fun initTitle() {
        // Both the expanded title and the collapsed title get the same text; for SKU code 664 the
        // city name is appended after a middle dot.
        if (QingwaSettings.getSkuCode() == 664) {
            tv_title_two.text = QingwaSettings.getSubjectName() + "·" + QingwaSettings.getCityName()
            tv_hiden_title.text = QingwaSettings.getSubjectName() + "·" + QingwaSettings.getCityName()
        } else {
            tv_title_two.text = QingwaSettings.getSubjectName()
            tv_hiden_title.text = QingwaSettings.getSubjectName()
        }
    }

    override fun initListener() {
        iv_real_icon.setOnClickListener(this)
        adapter.setListener(object : SpecialExpanLowAdapter.Lev1ClickListener {
            override fun onLev1Click(position: Int, lev: PaperList4Special.PaperListSpecialLev1) {
                // A collapsed row is not expanded here: it requests its children with the scroll
                // flag set, and the expansion happens in getSpecialTestListLev2Success. An
                // expanded row collapses locally with no request.
                if (!lev.isExpanded) {
                    clickPosition = position
                    val fatherId = lev.paperNumber
                    presenter.loadSpecialTestListLev2(this@HomeFragment, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode(), fatherId, true)
                } else {
                    adapter.getItem(position)?.isExpanded = false
                    adapter.notifyDataSetChanged()
                }
            }
        })
        home_banner_view.setOnClickBannerListener(object : BannerImageLoader.BannerClickListener {
            override fun onBannerClick(entity: ADBannerEntity) {
                RouteHelper.handleBannerJump(activity, entity)
            }
        })
        tv_detail.setOnClickListener(this)
        iv_wx.setOnClickListener(this)
        tv_hiden_title.setOnClickListener(this)
        iv_mokao_icon.setOnClickListener(this)
        iv_what.setOnClickListener(this)
        iv_vip.setOnClickListener(this)
        iv_vb.setOnClickListener(this)
        iv_ph_icon.setOnClickListener(this)
        // Pull-to-refresh reloads the same data as onResume plus the banners.
        home_refresh_srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initRefashData()
                presenter.loadBanners(this@HomeFragment, CommonUtils.getSourceId(activity))
            }
        })
        tv_not_net_btn.setOnClickListener(this)
        home_title_abl.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Alpha of the expanded title grows with how far the app bar has collapsed. For
            // example, an offset of -20 on a 460px bar gives 20 × 11.5 / 460 = 0.5.
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                var measuredHeight = layout.measuredHeight
                var duration = abs(verticalOffset * 11.5).toFloat() / measuredHeight
                rl_title_two.alpha = duration
            }

        })
        // Clicks on the expanded title bar are consumed here so they do nothing.
        rl_title_two.setOnClickListener(NoOpClickListener)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_hiden_title -> {
                startActivity(Intent(activity, ChoiceSkuActivity::class.java))
            }
            // Real-question practice needs login. The intent uses an action built from the package
            // name plus "realquestions" and a qbank URI whose host comes from a string resource,
            // on port 8888.
            R.id.iv_real_icon -> if (UserSession.isLoggedIn()) {
                var pkg = activity.getResources().getString(R.string.qbank_scheme_host);
                val intent = Intent(activity.getPackageName() + "realquestions", Uri.parse("qbank://" + pkg + ":8888/realquestions"))
                if (QingwaSettings.getSkuCode() == 664) {
                    intent.putExtra("QBANK_CITY_FILTER_ENABLE", 2)
                }
                startActivity(intent)
            } else {
                LoginDialog.getInstance(true, true).show(childFragmentManager, null)
            }
            // This login dialog also sets event sending on and web page off, unlike the other
            // login prompts here.
            R.id.tv_detail -> if (UserSession.isLoggedIn()) {
                RouteHelper.openQbankSpecial(activity)
            } else {
                LoginDialog.getInstance(true, true)
                        .setEventSend(true)
                        .setWebPage(false)
                        .show(childFragmentManager, null)
            }
            R.id.iv_wx -> showDialogFragment()
            // Mock exam status is requested only when logged in and connected; the presenter then
            // answers through haveMockExam or havaNotMockExam.
            R.id.iv_mokao_icon -> if (UserSession.isLoggedIn()) {
                if (NetworkUtils2.isConnected(activity)) {
                    presenter.loadMockExamStatus(this, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())
                } else {
                    showToast("暂无网络连接")
                }
            } else {
                LoginDialog.getInstance(true, true).show(childFragmentManager, null)
            }
            R.id.iv_what -> SpecialExplanDialog.getInstance().show(fragmentManager, null)
            R.id.iv_vip -> {
                WebRouter.openKnowVip(activity)
            }
            R.id.iv_ph_icon -> {
                WebRouter.openRankings(activity, QingwaSettings.getSubjectCode(), QingwaSettings.getSkuCode().toLong())
            }
            // Retry from the no-network header: clears the open-row state and reloads the
            // top-level list, which will also reload the first row's children.
            R.id.tv_not_net_btn -> {
                clickPosition = 0
                fatherId = ""
                presenter.loadSpecialTestList(this, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())
            }
            R.id.iv_vb -> {
                // Opens the Weibo app's profile page directly when ShareSDK reports the client as
                // valid, passing the uid as an extra. Otherwise it opens the web profile in a
                // browser through ACTION_VIEW.
                if (ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
                    val sinaIntent = Intent()
                    val sinaComponentName = ComponentName(
                            "com.sina.weibo",
                            "com.sina.weibo.page.ProfileInfoActivity")
                    sinaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    sinaIntent.component = sinaComponentName
                    sinaIntent.putExtra("uid", "1234567890")
                    startActivity(sinaIntent)
                } else {
                    val sinaUri = Uri.parse("https://weibo.com/u/1234567890")
                    val sinaBrowseIntent = Intent(Intent.ACTION_VIEW, sinaUri)
                    startActivity(sinaBrowseIntent)
                }
            }
        }
    }

    override fun haveMockExam() {
        WebRouter.openMockLook(activity, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())
    }

    override fun havaNotMockExam() {
        showToast("暂无模考信息")
    }

    /**
     * Replaces the list, then asks for the first row's children. An empty or null list returns
     * after clearing the adapter, with no second-level request. The result is attached at the
     * current clickPosition, not necessarily row 0.
     */
    override fun getSpecialTestListSuccess(paperList: PaperList4Special?) {
        adapter.setNewData(paperList?.paperList)
        val lev1 = paperList?.paperList?.firstOrNull() ?: return
        presenter.loadSpecialTestListLev2(this@HomeFragment, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode(), lev1?.paperNumber!!)
    }


    /**
     * An empty or null child list leaves the adapter unchanged. Otherwise every row is collapsed
     * first, so only one row stays expanded, and the row at clickPosition takes the children.
     */
    override fun getSpecialTestListLev2Success(paperList: PaperList4SpecialLev2?, needScrooll: Boolean) {
        if (paperList!!.paperList != null && paperList.paperList.size > 0) {
            for (explist in adapter.data) {
                explist.mExpanded = false
            }
            fatherId = adapter.data[clickPosition].paperNumber
            adapter.data[clickPosition].mChidList = paperList.paperList
            adapter.data[clickPosition].mExpanded = true
            adapter.notifyDataSetChanged()
            if (needScrooll) {
                // The 200ms delay lets the list settle after notifyDataSetChanged before
                // scrolling. The task runs on the Timer thread, so the scroll is posted to the
                // RecyclerView, and the timer cancels itself after its single run.
                val timer = Timer()
                val task = object : TimerTask() {
                    override fun run() {
                        rcv_special.post { rcv_special.smoothScrollToPosition(clickPosition) }
                        timer.cancel()
                    }
                }
                timer.schedule(task, 200)
            }
        }
    }

    override fun getStatusBarViewId(): Int {
        return R.id.home_top_view
    }

    /**
     * Code 1000 resets the open row and reloads the title, list, rating and banners; it does not
     * reload statistics.
     */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        if (event.code == 1000) {
            clickPosition = 0
            fatherId = ""
            initTitle()
            presenter.loadSpecialTestList(this, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())
            presenter.loadSubjectPartRating(this, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())
            presenter.loadBanners(this, CommonUtils.getSourceId(activity))
        } else if (event.code == 1005) {
            if (UserSession.isLoggedIn() && UserSession.isVip()) {
                iv_vip.visibility = View.GONE
            } else {
                iv_vip.visibility = View.VISIBLE
            }
        } else if (event.code == 1006) {
            if (!UserSession.isLoggedIn()) {
                LoginDialog.getInstance(true, true).show(childFragmentManager, null)
            }
        }
    }

    /**
     * A banner result makes the view visible again after a possible setBannerEmpty.
     */
    override fun setBannerData(banners: ArrayList<ADBannerEntity>) {
        home_banner_view.visibility = View.VISIBLE
        home_banner_view.setImages(banners).start()
    }

    /**
     * Picks the first usable date. A nonzero accurate date shows a day count until 24 hours past
     * that timestamp. Otherwise a user date other than 0 or -100, then a common date, shows a
     * month. If none applies, it shows "--".
     */
    override fun setTestDate(userSubjectStatistics: UserSubjectStatistics) {
        try {
            var accurateExamDate = userSubjectStatistics.accurateExamDate
            val userExamDate = userSubjectStatistics.userExamDate
            var comExamDate = userSubjectStatistics.comExamDate
            // Adding one day keeps the countdown visible during the exam day itself, instead of
            // switching to the month form at the exact timestamp.
            if (userSubjectStatistics.accurateExamDate != 0L && System.currentTimeMillis() < accurateExamDate + 24 * 60 * 60 * 1000) {
               tv_days.text = DateUtils.daysBetween(Date(), Date(accurateExamDate)).toString()
                tv_time_text.text = "天"
                tv_days_text.text = "距考试"
            } else if (userExamDate != 0L && userExamDate != -100L) {
                tv_time_text.text = "月"
                tv_days.text = DateUtils.getMonthOf(userExamDate).toString()
                tv_days_text.text = "近期考试"
            } else if (comExamDate != 0L) {
                tv_time_text.text = "月"
               tv_days.text = DateUtils.getMonthOf(comExamDate).toString()
                tv_days_text.text = "近期考试"
            } else {
                tv_days.text = "--"
                tv_time_text.text = "天"
                tv_days_text.text = "距考试"
            }
        } catch (e: Exception) {
            e.printStackTrace()
           tv_days.text = "--"
           tv_time_text.text = "天"
           tv_days_text.text = "考试"
        }

    }

    override fun setSpecialAllPatrRating(fl: Float) {
        rb_special_pro_icon.setRating(fl)
    }

    override fun setSpecialAllPart(part: Int) {
        tv_progress.text = "进度 $part%"
    }

    override fun setBannerEmpty() {
        home_banner_view.visibility = View.GONE
    }

    /**
     * Any earlier "wx_dialog" fragment is removed in the same transaction that shows the new one,
     * so at most one is kept under that tag. show() commits the transaction.
     */
    fun showDialogFragment() {
        val ft = fragmentManager!!.beginTransaction()
        val prev = fragmentManager!!.findFragmentByTag("wx_dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        AttentionWxDialog().show(ft, "wx_dialog")
    }

    /**
     * Clears the open-row state and the list, so a later list load starts from row 0.
     */
    override fun showNoNetView() {
        clickPosition = 0
        fatherId = ""
        ll_home_nonet.visibility = View.VISIBLE
        adapter.setNewData(null)
    }

    override fun hidenNotNetView() {
        ll_home_nonet.visibility = View.GONE
    }

}
