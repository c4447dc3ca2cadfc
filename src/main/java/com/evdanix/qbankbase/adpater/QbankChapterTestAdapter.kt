/*
 * Fills each row of the first-level chapter training list: the library inflates
 * qbank_item_chapter_test for every row and calls convert, which hands the row to bindChapterItem.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.PaperList

/**
 * 章节训练目录一级列表Adapter
 * *
 * 此Adapter服务与章节训练目录一级列表
 */

class QbankChapterTestAdapter : BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder>(QbankLayoutRes.qbank_item_chapter_test) {

    override fun convert(holder: BaseViewHolder?, item: PaperList.PaperListItem?) {
        bindChapterItem(holder, item)
    }

    protected fun bindChapterItem(holder: BaseViewHolder?, item: PaperList.PaperListItem?) {
        // Both writes are skipped when holder is null; the number view shows paramC as it is.
        holder?.setText(QbankIdRes.qbank_tv_chapter_name, item?.paperName)
        holder?.setText(QbankIdRes.qbank_tv_chapter_num, item?.paramC)
    }

}
