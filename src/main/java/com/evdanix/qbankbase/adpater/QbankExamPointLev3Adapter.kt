/*
 * Fills each third-level key-point row with b as its name, then passes d plus one, the ll_star
 * layout and the context to PlacementResultFormatter.showStars; convert passes a non-null holder.
 */
package com.evdanix.qbankbase.adpater

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.util.PlacementResultFormatter

/**
 * 三级目录列表adapter
 * *
 * 这是重点三级目录列表的adapter
 */

class QbankExamPointLev3Adapter : BaseQuickAdapter<ExamPointVo, BaseViewHolder>(QbankLayoutRes.qbank_item_exam_point_lev3) {

    override fun convert(holder: BaseViewHolder?, item: ExamPointVo?) {
        bindExamPointLev3(holder!!, item)
    }

    protected fun bindExamPointLev3(holder: BaseViewHolder, vo: ExamPointVo?) {
        holder.setText(QbankIdRes.tv_lev3_name, vo?.b)
        val view = holder.getView<LinearLayout>(QbankIdRes.ll_star)
        val integer = vo?.d
        // The +1 shifts d before it reaches showStars, so d = 2 passes 3; d must be non-null.
        PlacementResultFormatter.showStars(integer!! + 1, view, mContext)
    }
}
