/*
 * Renders the second-level chapter training list with the real-questions row layout, and routes
 * each row's button by the paper's pagerState string. bindLev2Item hides the shade, sets the paper
 * name and a fixed "%" label, then uses pagerState to choose the button caption and whether the
 * score block shows. When the button is tapped, the listener reads pagerState again: "100" opens
 * QbankAnswerReportActivity with paperDoId, and any other value goes through openAnswerPage to
 * QbankAnswerActivity. Both screens get paper source 5.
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
import com.evdanix.qbankbase.util.QbankConstants
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity

/**
 * 章节训练二级目录Adapter
 * *
 * 此Adapter服务于章节训练二级目录列表
 */

class QbankChapterTestLev2Adapter : BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder>(QbankLayoutRes.qbank_item_real_questions) {


    override fun convert(holder: BaseViewHolder?, item: PaperList.PaperListItem?) {
        bindLev2Item(holder, item)
    }

    protected fun bindLev2Item(holder: BaseViewHolder?, item: PaperList.PaperListItem?) {
        holder?.getView<View>(QbankIdRes.qbank_v_shade)?.visibility = View.GONE
        holder?.setText(QbankIdRes.qbank_tv_test_paper_name, item?.paperName)
        holder?.setText(QbankIdRes.qbank_tv_1, "%")

        // Requires a non-null holder and item, and a non-null pagerState; the !! calls throw
        // otherwise.
        val view = holder?.getView<RelativeLayout>(QbankIdRes.rl_center_cntent)!!
        holder!!.getView<TextView>(QbankIdRes.tv_tight).setVisibility(View.VISIBLE)
        val pagerState = item!!.pagerState!!
        // pagerState is a String, so each branch compares it with the number's text. Only "100"
        // writes n as the grade and makes rl_center_cntent visible. Every other state hides that
        // block with INVISIBLE, so the row keeps its height.
        if (pagerState == 100.toString()) {
            holder.setText(QbankIdRes.qbank_tv_grade, item.n.toString())

            holder.setText(QbankIdRes.qbank_tv_begin_btn, "查看报告")
            view.setVisibility(View.VISIBLE)
        } else if (pagerState == 2.toString()) {
            holder.setText(QbankIdRes.qbank_tv_begin_btn, "继续考试")
            view.setVisibility(View.INVISIBLE)
        } else if (pagerState == 0.toString()) {
            holder.setText(QbankIdRes.qbank_tv_begin_btn, "开始考试")
            view.setVisibility(View.INVISIBLE)
        } else if (pagerState == 4.toString()) {
            holder.setText(QbankIdRes.qbank_tv_begin_btn, "继续考试")
            view.setVisibility(View.INVISIBLE)
        } else {
            // A value outside 100, 2, 0 and 4 still gets a clickable button that leads to
            // openAnswerPage.
            holder.setText(QbankIdRes.qbank_tv_begin_btn, "未知状态")
            view.setVisibility(View.INVISIBLE)
        }
        val view1 = holder!!.getView<TextView>(QbankIdRes.qbank_tv_begin_btn)
        // A new listener is set on each bind, so a recycled row always acts on the item it
        // currently shows.
        view1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (item.pagerState == 100.toString()) {
                    val intent = Intent(mContext, QbankAnswerReportActivity::class.java)
                    intent.putExtra("QBANK_USERPAPERNUMBER", item.paperDoId)
                    intent.putExtra("QBANK_PAPERTYPE", QbankConstants.PaperType.chapter())
                    intent.putExtra("QBANK_MOKAOUNIQUE", "")
                    intent.putExtra("QBANK_PAPER_SOURCE", 5)
                    mContext.startActivity(intent)

                } else {
                    openAnswerPage(item)
                }
            }
        })

    }

    /**
     * 打开答题页

     * @param item 实体对象
     */
    private fun openAnswerPage(item: PaperList.PaperListItem) {
        val intent = Intent(mContext, QbankAnswerActivity::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE", 5)
        // States 2 and 4 resume by paperDoId and state 0 starts by paperNumber; for any other
        // state no primary key is put.
        if (item.pagerState == 2.toString()) {
            intent.putExtra("QBANK_PRIMARY_KEY", item.paperDoId)
        } else if (item.pagerState == 0.toString()) {
            intent.putExtra("QBANK_PRIMARY_KEY", item.paperNumber)
        } else if (item.pagerState == 4.toString()) {
            intent.putExtra("QBANK_PRIMARY_KEY", item.paperDoId)
        }
        mContext.startActivity(intent)
    }
}
