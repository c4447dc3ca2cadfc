/*
 * Binds each wrong-question row. b is rendered from HTML into the content view and d into the
 * error-count view. c is a paper type that drives both the label from
 * PlacementResultFormatter.format and the type icon. The library adapter's convert hands each row
 * to bindErrorItem.
 */
package com.evdanix.qbankbase.adpater

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.res.QbankDrawableRes
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.ErrorListVo
import com.evdanix.qbankbase.util.PlacementResultFormatter
import com.evdanix.qbankbase.util.QbankConstants

/**
 * 错题列表适配器
 */

class QbankErrorListAdapter : BaseQuickAdapter<ErrorListVo.ErrorListItem, BaseViewHolder>(QbankLayoutRes.qbank_item_error_list) {


    override fun convert(holder: BaseViewHolder?, item: ErrorListVo.ErrorListItem?) {
        bindErrorItem(holder, item)
    }

    protected fun bindErrorItem(holder: BaseViewHolder?, item: ErrorListVo.ErrorListItem?) {
        // The content view id is the same qbank_tv_collect_content id that the collection list
        // uses.
        holder?.setText(QbankIdRes.qbank_tv_collect_content, Html.fromHtml(item?.b))
        holder?.setText(QbankIdRes.qbank_tv_error_count, item?.d.toString())
        // item and c must be non-null here; the !! throws before the icon is chosen.
        holder?.setText(QbankIdRes.qbank_tv_item_type, PlacementResultFormatter.format(item?.c!!))
        val type = item?.c
        // c is compared with each PaperType constant in turn, and the first equal constant picks
        // the icon drawable.
        if (type == QbankConstants.PaperType.special()) {
            holder?.setImageResource(QbankIdRes.qbank_iv_item_type_icon, QbankDrawableRes.qbank_item_error_list_zhuanxiang_daynight)
        } else if (type == QbankConstants.PaperType.examPoint()) {
            holder?.setImageResource(QbankIdRes.qbank_iv_item_type_icon, QbankDrawableRes.qbank_item_error_list_kaodian_daynight)
        } else if (type == QbankConstants.PaperType.realPaper()) {
            holder?.setImageResource(QbankIdRes.qbank_iv_item_type_icon, QbankDrawableRes.qbank_item_error_list_zhenti_daynight)
        } else if (type == QbankConstants.PaperType.chapter()) {
            holder?.setImageResource(QbankIdRes.qbank_iv_item_type_icon, QbankDrawableRes.qbank_item_error_list_zhangjie_daynight)
        } else if (type == QbankConstants.PaperType.brush()) {
            holder?.setImageResource(QbankIdRes.qbank_iv_item_type_icon, QbankDrawableRes.qbank_item_error_list_shuayishua_daynight)
        } else if (type == QbankConstants.PaperType.mock()) {
            holder?.setImageResource(QbankIdRes.qbank_iv_item_type_icon, QbankDrawableRes.qbank_item_error_list_moni_daynight)
        } else if (type == QbankConstants.PaperType.homework()) {
            holder?.setImageResource(QbankIdRes.qbank_iv_item_type_icon, QbankDrawableRes.qbank_item_error_list_homework_daynight)
        } else {
            // Any unmatched type falls back to the chapter icon, the same one used for
            // PaperType.chapter().
            holder?.setImageResource(QbankIdRes.qbank_iv_item_type_icon, QbankDrawableRes.qbank_item_error_list_zhangjie_daynight)
        }
    }

}
