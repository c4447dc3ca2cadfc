/*
 * Fills one special-practice row from a PaperList.PaperListItem: the paper name, a capped hot
 * count, and two circular progress bars, each paired with a text copy of the same value
 * (specalPart and rigthPart). Items arrive as Any and are cast in convert, so the list must hold
 * only PaperListItem objects or null.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.PaperList

class QbankSpecialPracticeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(QbankLayoutRes.qbank_item_special_practice) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        fillPaperItem(helper, item as PaperList.PaperListItem?)
    }

    /**
     * 选择题目Item
     */
    protected fun fillPaperItem(helper: BaseViewHolder?, paperListItem: PaperList.PaperListItem?) {
            helper?.setText(QbankIdRes.qbank_tv_specal_name, paperListItem?.paperName)
        paperListItem?.paramC
        val paramC = paperListItem?.paramC
        // paramC must be non-null (the !! throws otherwise) and must convert with toLong. Values
        // above 99999 show as "99999": for example, 123456 shows "99999" while 500 shows "500".
        if (paramC!!.toLong() > 99999) {
            helper?.setText(QbankIdRes.qbank_tv_hot, "99999")
        } else {
            helper?.setText(QbankIdRes.qbank_tv_hot, paperListItem?.paramC.toString())
        }
            // specalPart must be non-null here because of the !!.
            helper?.getView<CircleProgressBar>(QbankIdRes.qbank_progress_test_part)?.progress = paperListItem?.specalPart!!
        helper?.setText(QbankIdRes.qbank_tv_test_part, paperListItem?.specalPart.toString())
        helper?.getView<CircleProgressBar>(QbankIdRes.qbank_progress_right_part)?.setProgress(paperListItem!!.rigthPart)
        helper?.setText(QbankIdRes.qbank_tv_right_part, paperListItem?.rigthPart.toString())

    }
}
