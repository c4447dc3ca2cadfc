/*
 * Fills each key-point row with b as the name, c as the child count and f as a heat number capped
 * for display; convert passes a non-null holder to bindExamPoint.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.ExamPointVo

/**
 * 重点列表adapter
 * *
 * 这是重点列表的adapter
 */

class QbankExamPointAdapter : BaseQuickAdapter<ExamPointVo, BaseViewHolder>(QbankLayoutRes.qbank_item_exam_point) {

    override fun convert(holder: BaseViewHolder?, item: ExamPointVo?) {
        bindExamPoint(holder!!, item)
    }

    protected fun bindExamPoint(holder: BaseViewHolder, vo: ExamPointVo?) {
        holder.setText(QbankIdRes.tv_ponit_name, vo?.b)
        holder.setText(QbankIdRes.tv_child_count, vo?.c.toString())
        val le: Long = 99999
        // Values above 99999 show "99999": f = 120000 gives "99999", while f = 99999 shows itself;
        // f must be non-null.
        if (le < vo?.f!!) {
            holder.setText(QbankIdRes.tv_fire_num, "99999")
        } else {
            holder.setText(QbankIdRes.tv_fire_num, vo?.f.toString())
        }
    }
}
