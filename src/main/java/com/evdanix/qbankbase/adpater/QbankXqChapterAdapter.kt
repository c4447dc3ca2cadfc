package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.bean.XqVo
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes

/**
 * The tests of one 消灭你的 chapter: name and state; in xq mode a test not yet unlocked says so.
 */
class QbankXqChapterAdapter(private val chapterMode: Boolean) : BaseQuickAdapter<XqVo, BaseViewHolder>(QbankLayoutRes.qbank_item_xq_chapter) {

    override fun convert(helper: BaseViewHolder?, item: XqVo?) {
        helper?.setText(QbankIdRes.tv_xq_chapter_name, item?.b)
        val state = when {
            !chapterMode && item?.isCanDo != true -> "未解锁"
            item?.c == 100 -> "已完成"
            item?.c == 2 || item?.c == 4 -> "继续"
            else -> "开始"
        }
        helper?.setText(QbankIdRes.tv_xq_chapter_state, state)
    }
}
