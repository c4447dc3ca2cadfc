/*
 * Shows a two-level list of special-practice paper categories in a RecyclerView, with a header
 * showing the user's counts, rating and progress, and drives all loading through
 * SpecialTestPresenter, which answers through the SpecialTestView callbacks below. initOperation
 * requests level one; its success callback fills the adapter and requests level two for the first
 * item; the level-two callback attaches the children to the item at clickPosition and expands only
 * that one. clickPosition, fatherId and isFirst are shared by the click listener, the level-two
 * callback and onResume, so the row last tapped decides where children land and what gets
 * refreshed.
 */
package com.evdanix.qingwa.gongkao.qwqbank

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.evdanix.qbankbase.bean.PaperList4Special
import com.evdanix.qbankbase.bean.PaperList4SpecialLev2
import com.evdanix.qingwa.gongkao.R
import com.evdanix.qingwa.gongkao.adapter.SpecialExpanLowAdapter
import com.evdanix.qingwa.gongkao.qwqbank.presenter.SpecialTestPresenter
import com.evdanix.qingwa.gongkao.qwqbank.view.PaperListContract
import com.evdanix.qwcore.base.BaseActivity
import com.evdanix.qwcore.dialog.QbankDataCollectExplanDialog
import com.evdanix.qwcore.helper.QingwaSettings
import java.util.Timer
import java.util.TimerTask

class QwQbankSpecialActivity : BaseActivity(), View.OnClickListener, PaperListContract.SpecialTestView {

    lateinit var presenter: SpecialTestPresenter

    lateinit var iv_what : ImageView
    lateinit var iv_back : ImageView
    lateinit var headView : View
    lateinit var tv_do_number : TextView
    lateinit var tv_right_number : TextView
    lateinit var rb_special_pro_icon : RatingBar
    lateinit var tv_progress : TextView
    lateinit var rcv_special : RecyclerView
    lateinit var adapter : SpecialExpanLowAdapter
    lateinit var ll_error : LinearLayout
    lateinit var ll_collect : LinearLayout

    //第一级适配器点击的位置
    private var clickPosition = 0//默认第一个
    //记录第一级的id
    private var fatherId = ""
    //是否是第一次请求数据
    var isFirst = true

    /**
     * 设置页面布局资源
     */
    override fun setContentLayout() {
        setContentView(R.layout.activity_qw_qbank_special)
    }

    /**
     * 初始化资源
     */
    override fun initResources() {
        presenter = SpecialTestPresenter(this)
    }

    /**
     * resume时候调用
     */
    override fun onResume() {
        super.onResume()
        // Counts and statistics are reloaded on every resume, so the header reflects answers given
        // on screens opened from here.
        presenter.loadSubjectTitleCount(this, QingwaSettings.getSkuCode(),QingwaSettings.getSubjectCode())
        presenter.loadUserStatistics(this, QingwaSettings.getSkuCode(),QingwaSettings.getSubjectCode())
        // fatherId stays empty until the first level-two result arrives, so the first resume skips
        // this and the initial expansion comes only from the initOperation chain.
        if (fatherId.isNotEmpty())
            presenter.loadSpecialTestListLev2(this,QingwaSettings.getSkuCode(),QingwaSettings.getSubjectCode(),fatherId)
    }

    /**
     * 初始化页面
     */
    override fun initView() {
        iv_what = findViewById(R.id.iv_what)
        iv_back = findViewById(R.id.iv_back)
        ll_error = findViewById(R.id.ll_error)
        ll_collect = findViewById(R.id.ll_collect)

        // The header is inflated without a parent, so its child views are looked up on headView
        // rather than on the activity.
        headView = layoutInflater.inflate(R.layout.item_qw_qbank_special_head,null)
        tv_do_number = headView.findViewById(R.id.tv_do_number)
        tv_right_number = headView.findViewById(R.id.tv_right_number)
        rb_special_pro_icon = headView.findViewById(R.id.rb_special_pro_icon)
        tv_progress = headView.findViewById(R.id.tv_progress)

        rcv_special = findViewById(R.id.rcv_special)
        rcv_special.layoutManager = LinearLayoutManager(this)
        adapter = SpecialExpanLowAdapter()
        rcv_special.adapter = adapter

        //添加头
        adapter.addHeaderView(headView)
    }

    /**
     * 初始化点击等监听
     */
    override fun initListener() {
        adapter.setListener(object : SpecialExpanLowAdapter.Lev1ClickListener {
            override fun onLev1Click(pos: Int,lev1 : PaperList4Special.PaperListSpecialLev1) {
                // A collapsed item is not expanded here; its position is stored and its children
                // fetched, and getSpecialTestListLev2Success does the expanding.
                if (!lev1.isExpanded) {
                    //记录点击的
                    clickPosition = pos
                    presenter.loadSpecialTestListLev2(this@QwQbankSpecialActivity,QingwaSettings.getSkuCode(),QingwaSettings.getSubjectCode(),lev1.paperNumber)
                }else{
                    //当前展开直接收起
                    adapter.getItem(pos)?.isExpanded = false
                    // Only the tapped item is collapsed, and fatherId keeps its old value, so a
                    // later resume still reloads that item's children and expands it again.
                    adapter.notifyDataSetChanged()
                }
            }
        })

        iv_back.setOnClickListener(this)
        iv_what.setOnClickListener(this)
        ll_error.setOnClickListener(this)
        ll_collect.setOnClickListener(this)
    }

    /**
     * 监听的回调
     */
    override fun onClick(v: View?) {
        when (v?.id){
            R.id.iv_back ->{
                finish()
            }
            R.id.iv_what ->{
                //数据收集说明
                QbankDataCollectExplanDialog.getInstance().show(supportFragmentManager,null)
            }
            R.id.ll_error ->{
                var errormimetype = resources.getString(R.string.qbank_scheme_host)
                // The action is the package name plus "errorlist" and the data is a qbank URI on
                // port 8888 whose host comes from a string resource; the target must declare a
                // matching intent filter.
                var intent = Intent(packageName+"errorlist",Uri.parse("qbank://"+errormimetype+":8888/errorlist"))
                startActivity(intent)
            }
            R.id.ll_collect ->{
                var errormimetype = resources.getString(R.string.qbank_scheme_host)
                var intent = Intent(packageName+"collectlist",Uri.parse("qbank://"+errormimetype+":8888/collectlist"))
                startActivity(intent)
            }

        }
    }

    override fun initOperation() {
        //加载数据
        presenter.loadSpecialTestList(this,QingwaSettings.getSkuCode(),QingwaSettings.getSubjectCode())

    }

    override fun getStatusBarViewId(): Int {
        return R.id.special_top_view
    }

    /**
     * 获取专项1级数据成功,
     */
    override fun getSpecialTestListSuccess(paperList: PaperList4Special?) {
        // If the list is null or empty, the elvis return below stops before any level-two request,
        // so nothing is expanded; otherwise clickPosition is still 0, so the first item's children
        // load.
        adapter.setNewData(paperList?.paperList)
        //刷新专项2级列表
        presenter.loadSpecialTestListLev2(this,QingwaSettings.getSkuCode(),QingwaSettings.getSubjectCode(),paperList?.paperList?.firstOrNull()?.paperNumber ?: return)
    }

    /**
     * 获取专项2级数据成功
     */
    override fun getSpecialTestListLev2Success(paperList: PaperList4SpecialLev2?) {
        // Every item is collapsed first so that at most one parent is open after this callback.
        adapter.data.forEach {
            it.mExpanded = false
        }
        // Children always go to the item at clickPosition; after tapping the item at position 3,
        // they attach to data[3], and its paperNumber becomes fatherId for onResume.
        fatherId = adapter.data.get(clickPosition).paperNumber
        adapter.data.get(clickPosition).mChidList = paperList?.paperList
        adapter.data.get(clickPosition).mExpanded = true
        adapter.notifyDataSetChanged()

        // The first result, from the initial load, does not scroll; every later one, including
        // reloads from onResume, scrolls after a 200 ms delay.
        if (isFirst) {
            isFirst = false
        }else {
            var timer = Timer()
            var timerTask = object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the scroll is posted to the UI
                    // thread, and the timer is cancelled after its single run.
                    runOnUiThread { rcv_special.smoothScrollToPosition(clickPosition) }
                    timer.cancel()
                }
            }
            timer.schedule(timerTask,200)
        }

    }

    /**
     * 设置刷题数和对题书
     */
    override fun setTestNumAndPart(questionNumStr: String, rightPart: String) {
        tv_do_number.text = questionNumStr
        tv_right_number.text = rightPart
    }

    /**
     * 设置整体的评分
     */
    override fun setSpecialAllPatrRating(fl: Float) {
        // The value is passed straight from the presenter; any clamping to the star count is left
        // to RatingBar.
        rb_special_pro_icon.rating = fl
    }

    /**
     * 设置专项的进度数据
     */
    override fun setSpecialAllPart(part: Int) {
        // For example, part = 45 shows "进度 45%".
        tv_progress.text = "进度 $part%"
    }

}
