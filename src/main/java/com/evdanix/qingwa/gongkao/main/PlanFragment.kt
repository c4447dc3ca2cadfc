/*
 * Shows a list of study plans with banners on top. It supports pull-to-refresh, paging, and
 * overlays for loading, empty and failure states. PlanPresenter fetches the data and calls back
 * through the PlanContract view methods, which fill PlanAdapter and end the refresh or load-more
 * state of SmartRefreshLayout. The adapter reports each data change through onCall, which switches
 * between the list and the empty view. EventBus messages and red-dot checks can reset the scroll
 * to the top and start an automatic refresh, either when the fragment is shown again or when a
 * matching event arrives.
 */
package com.evdanix.qingwa.gongkao.main

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.image.util.ImageUriUtils
import com.evdanix.qingwa.gongkao.R
import com.evdanix.qingwa.gongkao.adapter.PlanAdapter
import com.evdanix.qingwa.gongkao.main.contract.PlanContract
import com.evdanix.qingwa.gongkao.main.presenter.PlanPresenter
import com.evdanix.qwcore.base.DFragment
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.entity.PlanEntity
import com.evdanix.qwcore.event.PlanSeeCountIncreaseEvent
import com.evdanix.qwcore.helper.EventBusHelper
import com.evdanix.qwcore.helper.PlanRedRotHelper
import com.evdanix.qwcore.launch.MessageEvent
import com.evdanix.qwcore.launch.RouteHelper
import com.evdanix.qwcore.launch.ViewUtils
import com.evdanix.qwcore.view.BannerImageLoader
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc: 首页备考计划列表
 */

class PlanFragment : DFragment(), PlanAdapter.OnNotifyDataSetChangedListener, PlanAdapter.OnPlanClickListener, PlanContract.PlanView, BannerImageLoader.BannerClickListener, OnLoadMoreListener, OnRefreshListener {

    var mTitleHeight = 0

    lateinit var mPlanListRv: RecyclerView
    lateinit var mRefreshSrl: SmartRefreshLayout

    lateinit var mAppBarAbl: AppBarLayout
    lateinit var mAppBarCtl: CollapsingToolbarLayout
    lateinit var mTitleLl: LinearLayout

    lateinit var mExTopView: View

    lateinit var mLoadingV: View
    lateinit var mLoadFailLl: LinearLayout
    lateinit var mLoadFailSdv: SimpleDraweeView
    lateinit var mLoadFailTv: TextView
    lateinit var mReloadTv: TextView
    lateinit var mLoadingSdv: SimpleDraweeView

    /**
     * Created in initDataBeforeView, so it exists before initDataAfterView calls refresh on it.
     */
    lateinit var mPresenter: PlanPresenter
    lateinit var mPlanAdapter: PlanAdapter

    override fun initDataBeforeView() {
        mTitleHeight = activity.resources.getDimension(R.dimen.title_height).toInt()

        // The adapter is built before the view exists, so initView can attach it to the
        // RecyclerView.
        mPlanAdapter = PlanAdapter(activity)

        mPresenter = PlanPresenter(this)
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        mPlanListRv = FBIF(R.id.plan_list_rv) as RecyclerView
        mRefreshSrl = FBIF(R.id.plan_refresh_srl) as SmartRefreshLayout

        mAppBarAbl = FBIF(R.id.plan_title_abl) as AppBarLayout

        mTitleLl = FBIF(R.id.plan_title_ll) as LinearLayout

        mExTopView = FBIF(R.id.plan_ex_top_view)

        mLoadingV = FBIF(R.id.plan_loading_v)
        mLoadFailLl = FBIF(R.id.plan_load_fail_ll) as LinearLayout
        mLoadFailSdv = FBIF(R.id.plan_load_fail_sdv) as SimpleDraweeView
        mLoadFailTv = FBIF(R.id.plan_load_fail_tv) as TextView
        mReloadTv = FBIF(R.id.plan_reload_tv) as TextView
        mLoadingSdv = FBIF(R.id.webview_loading_sdv) as SimpleDraweeView
    }

    override fun getStatusBarViewId(): Int {
        return R.id.plan_top_view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if(!hidden && PlanRedRotHelper.checkRedRot()) {
            refactorScroll()

            mRefreshSrl.autoRefresh()
        }
    }

    private fun initAnim() {
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        mPlanListRv.layoutManager = LinearLayoutManager(activity)
        mPlanListRv.adapter = mPlanAdapter

        ViewUtils.adaptStatusBar(mExTopView)
        // Paging stays off until setPlanData receives a non-empty first page, so an empty list
        // cannot trigger loadMore.
        mRefreshSrl.setEnableLoadMore(false)
    }

    override fun initDataAfterView() {
        initAnim()
        mPresenter.refresh()
    }

    override fun initListener() {
        mPlanAdapter.setOnBannerClickListener(this)
        mPlanAdapter.setOnPlanClickListener(this)
        mPlanAdapter.setOnNotifyDataSetChangedListener(this)

        mRefreshSrl.setOnRefreshListener(this)
        mRefreshSrl.setOnLoadMoreListener(this)

        // throttleFirst keeps only the first tap in each one-second window, so repeated taps on
        // the reload text start only one refreshPlans(true).
        RxView.clicks(mReloadTv).throttleFirst(1, TimeUnit.SECONDS).subscribe { _ -> mPresenter.refreshPlans(true) }

        // Alpha is four times the collapse distance divided by the bar's height. For example, with
        // a height of 400, an offset of -50 gives 200/400 = 0.5, and an offset of -100 gives 1.0.
        // The title fades in over the first quarter of the collapse.
        mAppBarAbl.addOnOffsetChangedListener { layout, verticalOffset ->
            mTitleLl.alpha = abs(verticalOffset * 4).toFloat() / layout.measuredHeight
        }
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.fragment_plan
    }

    override fun onBannerClick(banner: ADBannerEntity?) {
        //banner跳转
        RouteHelper.handleBannerJump(activity,banner)
    }

    override fun onCall() {
        // Called when the adapter's data changes; a count of zero shows the empty overlay, and any
        // rows hide every status overlay.
        if (mPlanAdapter.itemCount <= 0) {
            showEmptyView()
        } else {
            hideAllStatusView()
        }
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // Pull-to-refresh and the reload tap both pass true, while the MessageEvent branch with
        // code 1000 passes false.
        mPresenter.refreshPlans(true)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Stops any fling in progress before the next page is requested.
        mPlanListRv.stopScroll()
        mPresenter.loadMore()
    }

    override fun addPlanData(plans: ArrayList<PlanEntity>) {
        // Adds the next page after the current rows, unlike setPlanData, which replaces them.
        mPlanAdapter.addPlans(plans)
    }

    override fun setBannerData(banners: ArrayList<ADBannerEntity>) {
        mPlanAdapter.setBanners(banners)
    }

    override fun setPlanData(plans: ArrayList<PlanEntity>) {
        mPlanAdapter.setPlans(plans)

        // An empty result does not disable paging again; it only skips enabling it.
        if (plans.size > 0) {
            mRefreshSrl.setEnableLoadMore(true)
        }
    }

    fun context(): Context {
        return activity
    }

    override fun finishLoadMore(success: Boolean) {
        mRefreshSrl.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        mRefreshSrl.finishRefresh(success)
    }

    override fun lifecycleProvider(): LifecycleProvider<FragmentEvent> {
        // Gives the presenter this fragment as the source of fragment lifecycle events.
        return this
    }

    override fun onPlanClick(plan: PlanEntity) {
        RouteHelper.openPlanDetail(activity, plan.id)
    }

    fun setNoMoreData(isNoMoreData: Boolean) {
        mRefreshSrl.setNoMoreData(isNoMoreData)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // The type field and the code field are checked separately; type 1001 is tested first, so
        // a message that matches both only takes the red-dot branch.
        if(messageEvent.type == 1001) {
            // Resets the scroll and refreshes only when the red-dot check passes, just as
            // onHiddenChanged does when the fragment is shown.
            if (PlanRedRotHelper.checkRedRot()) {
                refactorScroll()
                mRefreshSrl.autoRefresh()
            }
        } else if(messageEvent.code == 1000) {
            if(mPresenter != null)
                mPresenter.refreshPlans(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(messageEvent: PlanRedRotHelper.PlanRedRotEvent) {

        // Because the event is sticky, it is also delivered at registration. A hidden fragment
        // only rewinds its scroll here; onHiddenChanged does the refresh when it is shown.
        if(PlanRedRotHelper.isRedRot(messageEvent) && isHidden) {
            refactorScroll()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(messageEvent: PlanSeeCountIncreaseEvent) {
        val map = messageEvent.map

        // Passes the map from the event to the adapter, which updates the view counts of the plans
        // listed in it.
        mPlanAdapter.updateSeeCounts(map)

        // Removes the sticky copy so that a later registration does not apply the same count
        // increase twice.
        EventBusHelper.removeSticky(messageEvent.javaClass)
    }

    /*************************** 以下为视图状态显示  */

    fun showEmptyView() {
        // Every status overlay checks for an empty adapter first, so a failed refresh or load-more
        // never covers rows that are already shown.
        if (mPlanAdapter.itemCount == 0) {
            mLoadingV.visibility = View.GONE

            mLoadFailLl.visibility = View.VISIBLE
            // The empty state hides the reload text, while the no-network and load-failure states
            // show it.
            mReloadTv.visibility = View.GONE

            mLoadFailTv.setText(R.string.qw_empty)

            mLoadFailSdv.setActualImageResource(R.drawable.v1_empty_view)
        }
    }

    override fun showNoNetView() {
        if (mPlanAdapter.itemCount == 0) {
            mLoadingV.visibility = View.GONE

            mLoadFailLl.visibility = View.VISIBLE
            mReloadTv.visibility = View.VISIBLE

            mLoadFailTv.setText(R.string.qw_net_bad)

            mLoadFailSdv.setActualImageResource(R.drawable.v1_net_bad_view)
        }
    }

    override fun showLoadFailView() {
        if (mPlanAdapter.itemCount == 0) {
            mLoadingV.visibility = View.GONE

            mLoadFailLl.visibility = View.VISIBLE
            mReloadTv.visibility = View.VISIBLE

            mLoadFailTv.setText(R.string.load_failed)

            mLoadFailSdv.setActualImageResource(R.drawable.v1_load_fail_view)
        }
    }

    override fun showLoadingView() {
        if (mPlanAdapter.itemCount == 0) {
            mLoadingV.visibility = View.VISIBLE
            mLoadFailLl.visibility = View.GONE

            // Uses a Fresco controller with autoplay so the animated loading drawable plays
            // instead of showing one still frame.
            val ctrl = Fresco.newDraweeControllerBuilder().setUri(ImageUriUtils.getResUri(R.drawable.qw_web_loading)).setAutoPlayAnimations(true).build()
            mLoadingSdv.controller = ctrl
        }
    }

    /**
     * Used by onCall once the adapter has rows, so it does not check the item count.
     */
    fun hideAllStatusView() {
        mLoadingV.visibility = View.GONE
        mLoadFailLl.visibility = View.GONE
    }

    /**
     * Scrolls to the first row and expands the app bar with animation. Any exception is swallowed,
     * including the one Kotlin throws when a lateinit view is read before findView has set it.
     */
    fun refactorScroll() {
        try {
            mPlanListRv.scrollToPosition(0)
            mAppBarAbl.setExpanded(true, true)
        } catch (e: Exception) {

        }
    }
}
