/*
 * Binds paper-record rows whose title, score area and button target depend on the adapter's
 * paperType and on each item's pagerState. setPaperType must run before rows are bound, because
 * convert, updateScoreView and both launch paths read paperType, and the setter does not refresh
 * rows already shown. Rows in state "100" show a score and open QbankAnswerReportActivity; other
 * states hide the score and open QbankAnswerActivity. toPaperSource turns paperType into the
 * source code put in both intents.
 */
package com.evdanix.qbankbase.adpater

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.util.PlacementResultFormatter
import com.evdanix.qbankbase.util.QbankConstants
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity

class QbankTestRecordAdapter : BaseQuickAdapter<Any, BaseViewHolder>(QbankLayoutRes.qbank_item_real_questions) {

    /**
     * Stays 0 until setPaperType runs; if 0 matches no QbankConstants.PaperType value,
     * toPaperSource returns 0 and the score area is hidden.
     */
    private var paperType = 0


    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindRecordItem(helper, item as PaperList.PaperListItem?)
    }

    /**
     * 绑定试题item
     */
    protected fun bindRecordItem(helper: BaseViewHolder?, item: PaperList.PaperListItem?) {
        helper?.getView<View>(QbankIdRes.qbank_v_shade)?.visibility = View.GONE
        // Quick-drill rows all show the fixed title "刷一刷" instead of the paper name.
        if (paperType == QbankConstants.PaperType.quickDrill()) {
            helper?.setText(QbankIdRes.qbank_tv_test_paper_name, "刷一刷")
        } else {
            helper?.setText(QbankIdRes.qbank_tv_test_paper_name, item?.paperName)
        }
        val rlCenterCntent = helper?.getView<RelativeLayout>(QbankIdRes.rl_center_cntent)!!
        val tvTight = helper.getView<View>(QbankIdRes.tv_tight) as TextView
        // Unlike the second-level adapter, state "0" also reads "继续练习" (continue practice) here;
        // "100" reads view report, and unrecognised states read unknown state.
        if (item?.pagerState!! == 100.toString()) {
            helper.setText(QbankIdRes.qbank_tv_begin_btn,"查看报告")
        }else if(item?.pagerState==2.toString()){
            helper.setText(QbankIdRes.qbank_tv_begin_btn,"继续练习")
        }else if(item?.pagerState==0.toString()){
            helper.setText(QbankIdRes.qbank_tv_begin_btn,"继续练习")
        }else if(item?.pagerState==4.toString()){
            helper.setText(QbankIdRes.qbank_tv_begin_btn,"继续练习")
        }else{
            helper.setText(QbankIdRes.qbank_tv_begin_btn,"未知状态")
        }

        if (item?.pagerState==100.toString()) {
            updateScoreView(rlCenterCntent, helper, item, tvTight)
        } else {
            // INVISIBLE rather than GONE keeps the score area's space, so rows keep one layout
            // whatever their state.
            rlCenterCntent.visibility = View.INVISIBLE
        }
        val tvBeginBtn = helper.getView<TextView>(QbankIdRes.qbank_tv_begin_btn)
        tvBeginBtn?.setOnClickListener {
            if (item?.pagerState==100.toString()){
                val intent=Intent(mContext,QbankAnswerReportActivity::class.java)
                intent.putExtra("QBANK_USERPAPERNUMBER",item?.paperDoId)
                // For mixed papers the report's paper type comes from the item's q; every other
                // type passes the adapter's paperType.
                if (QbankConstants.PaperType.mixedPaper()==paperType){
                    intent.putExtra("QBANK_PAPERTYPE",item.q)
                }else{
                    intent.putExtra("QBANK_PAPERTYPE",paperType)
                }
                intent.putExtra("QBANK_MOKAOUNIQUE","")
                intent.putExtra("QBANK_PAPER_SOURCE",paperType.toPaperSource())
                mContext.startActivity(intent)
            }else{
                startAnswerActivity(item!!)
            }
        }
    }

    /**
     * 更新分数布局信息
     */
    private fun updateScoreView(rlCenterCntent: RelativeLayout, helper: BaseViewHolder?, item: PaperList.PaperListItem?, tvTight: TextView) {
        // Special practice, smart paper and quick drill show n with "%". Real, mock and mixed
        // papers show paramC through PlacementResultFormatter.formatScore with "分" and hide
        // tvTight. Chapter tests compute a percentage, and any other type hides the area.
        if (paperType == QbankConstants.PaperType.specialPractice() || paperType == QbankConstants.PaperType.smartPaper() || paperType == QbankConstants.PaperType.quickDrill()) {
            rlCenterCntent.visibility = View.VISIBLE
            tvTight.visibility = View.VISIBLE
            helper?.setText(QbankIdRes.qbank_tv_1, "%")
            helper?.setText(QbankIdRes.qbank_tv_grade, item?.n)

        } else if (paperType == QbankConstants.PaperType.realPaper() || paperType == QbankConstants.PaperType.mockPaper() || paperType == QbankConstants.PaperType.mixedPaper()) {
            rlCenterCntent.visibility = View.VISIBLE
            helper?.setText(QbankIdRes.qbank_tv_grade, PlacementResultFormatter.formatScore(item?.paramC))
            helper?.setText(QbankIdRes.qbank_tv_1, "分")
            tvTight.visibility = View.GONE

        } else if (paperType == QbankConstants.PaperType.chapterTest()) {
            rlCenterCntent.visibility = View.VISIBLE
            tvTight.visibility = View.VISIBLE
            helper?.setText(QbankIdRes.qbank_tv_1, "%")
            // Multiplies chapterTestRightNum by 100 before dividing by paramC as an Int: for
            // example, 7 right of 20 gives 700 / 20 = 35. paramC must be non-null here.
            helper?.setText(QbankIdRes.qbank_tv_grade, item?.chapterTestRightNum?.times(100)?.div(item.paramC?.toInt()!!).toString())
        } else {
            rlCenterCntent.visibility = View.INVISIBLE
        }

    }

    /**
     * 根据状态跳转到答题页面
     */
    private fun startAnswerActivity(paperListItem: PaperList.PaperListItem) {
        val intent = Intent(mContext, QbankAnswerActivity::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE", paperType.toPaperSource())
        // States "2" and "4" resume with paperDoId. State "0" starts with chaperName for special
        // practice and with paperNumber for other types. Other states send no primary key.
        if (paperListItem.pagerState == 2.toString()) {
            //继续练习
            intent.putExtra("QBANK_PRIMARY_KEY", paperListItem.paperDoId)
        } else if (paperListItem.pagerState == 0.toString()) {
            //随机练习
            if (paperType == QbankConstants.PaperType.specialPractice()) {
                intent.putExtra("QBANK_PRIMARY_KEY", paperListItem.chaperName)

            } else {
                intent.putExtra("QBANK_PRIMARY_KEY", paperListItem.paperNumber)
            }
        } else if (paperListItem.pagerState == 4.toString()) {
            //继续练习，传递id
            intent.putExtra("QBANK_PRIMARY_KEY", paperListItem.paperDoId)
        }
        mContext.startActivity(intent)

    }

    fun setPaperType(paperType: Int) {
        this.paperType = paperType
    }


    /**
     * Maps a paper type to the QBANK_PAPER_SOURCE code: special practice 1, smart 2, real and
     * mixed both 4, chapter test 5, quick drill 8, daily 9, mock 11, and anything else 0. Because
     * it is declared as a member extension, it can be called only with this adapter in scope.
     */
    fun Int.toPaperSource():Int{
        var type=0
        if (this==QbankConstants.PaperType.specialPractice()){
            type=1
        }else if (this==QbankConstants.PaperType.realPaper()){
            type=4
        }else if (this==QbankConstants.PaperType.mockPaper()){
            type=11
        }else if (this==QbankConstants.PaperType.chapterTest()){
            type=5
        }else if (this==QbankConstants.PaperType.dailyPaper()){
            type=9
        }else if (this==QbankConstants.PaperType.smartPaper()){
            type=2
        }else if (this==QbankConstants.PaperType.quickDrill()){
            type=8
        }else if (this==QbankConstants.PaperType.mixedPaper()){
            type=4
        }
        return type
    }
}
