/*
 * Binds second-level special-practice rows as a vertical timeline and turns each row's button into
 * a launcher. Each bind sets the connector lines from the row's index in mData and picks the
 * button label from pagerState. It then attaches a click listener that reads the same pagerState:
 * state "100" opens QbankAnswerReportActivity, and every other state goes through
 * startPaperActivity into QbankAnswerActivity. pagerState is compared as text, so the states are
 * "100", "2", "0" and "4".
 */
package com.evdanix.qbankbase.adpater

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.util.QbankConstants
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity

class QbankSpecialPracticeLev2Adapter : BaseQuickAdapter<Any, BaseViewHolder>(QbankLayoutRes.qbank_item_special_practice_lev2) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindLev2Item(helper, item as PaperList.PaperListItem?)
    }

    /**
     * 二级目录 item
     */
    protected fun bindLev2Item(helper: BaseViewHolder?, item: PaperList.PaperListItem?) {
        // Subtracting headerLayoutCount turns the adapter position into an index into mData, so
        // the first data row is 0 even when header rows exist.
        val position = helper?.layoutPosition!! - headerLayoutCount
        if (position == 0) {
            helper?.getView<View>(QbankIdRes.qbank_up_line)?.visibility = View.INVISIBLE
        } else {
            helper?.getView<View>(QbankIdRes.qbank_up_line)?.visibility = View.VISIBLE
        }
        // The first row hides its up line and the last row hides its down line, which leaves the
        // timeline's ends open. A list with one item hides both lines.
        if (position == mData.size - 1) {
            helper?.getView<View>(QbankIdRes.qbank_down_line)?.visibility = View.INVISIBLE
        } else {
            helper?.getView<View>(QbankIdRes.qbank_down_line)?.visibility = View.VISIBLE
        }
        // Label mapping: "100" shows view report, "2" and "4" show continue practice, "0" shows
        // random practice, and anything else shows unknown state. The !! requires pagerState to be
        // non-null.
        if (item?.pagerState!! == 100.toString()) {
            helper?.setText(QbankIdRes.qbank_tv_random_practice,"查看报告")
        }else if(item?.pagerState==2.toString()){
            helper?.setText(QbankIdRes.qbank_tv_random_practice,"继续练习")
        }else if(item?.pagerState==0.toString()){
            helper?.setText(QbankIdRes.qbank_tv_random_practice,"随机练习")
        }else if(item?.pagerState==4.toString()){
            helper?.setText(QbankIdRes.qbank_tv_random_practice,"继续练习")
        }else{
            helper?.setText(QbankIdRes.qbank_tv_random_practice,"未知状态")
        }
        helper!!.setText(QbankIdRes.qbank_tv_special_lev2_title, item?.paperName)
        helper.setText(QbankIdRes.qbnak_tv_practice_time,
                "已练习次数 " + item!!.m)
        helper.setText(QbankIdRes.qbank_tv_ave_right,
                "平均正确率 " + item.n + "%")
        val tvRandomPractice = helper.getView<TextView>(QbankIdRes.qbank_tv_random_practice)
        tvRandomPractice.setOnClickListener {
            if (item?.pagerState!! == 100.toString()){
                val intent=Intent(mContext,QbankAnswerReportActivity::class.java)
                // The report screen receives paperDoId, the special-practice paper type, an empty
                // QBANK_MOKAOUNIQUE and paper source 1.
                intent.putExtra("QBANK_USERPAPERNUMBER",item?.paperDoId)
                intent.putExtra("QBANK_PAPERTYPE",QbankConstants.PaperType.specialPractice())
                intent.putExtra("QBANK_MOKAOUNIQUE","")
                intent.putExtra("QBANK_PAPER_SOURCE",1)
                mContext.startActivity(intent)
            }else{
                startPaperActivity(item)
            }
        }
    }

    /**
     * 点击Item 进入答题
     */
    private fun startPaperActivity(paperListItem:PaperList.PaperListItem?) {
        val intent = Intent(mContext, QbankAnswerActivity::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE", 1)
        // States "2" and "4" resume with paperDoId as the primary key, and state "0" starts with
        // chaperName. Any other state launches without QBANK_PRIMARY_KEY; equals on a null state
        // returns false, so a null state also lands in that case.
        if (paperListItem?.pagerState.equals(2.toString())) {
            //继续练习
            intent.putExtra("QBANK_PRIMARY_KEY", paperListItem?.paperDoId)
        } else if (paperListItem?.pagerState.equals(0.toString())) {
            //随机练习
            intent.putExtra("QBANK_PRIMARY_KEY", paperListItem?.chaperName)

        } else if (paperListItem?.pagerState.equals(4.toString())) {
            //继续练习，传递id
            intent.putExtra("QBANK_PRIMARY_KEY", paperListItem?.paperDoId)
        }
        mContext.startActivity(intent)
    }

}
