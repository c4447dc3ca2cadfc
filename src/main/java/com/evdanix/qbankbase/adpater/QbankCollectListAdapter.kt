/*
 * Shows each favourited question in the collection list: convert passes the row to
 * bindCollectItem, which renders the b field as HTML into qbank_tv_collect_content.
 */
package com.evdanix.qbankbase.adpater

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.CollectListVo

/**
 * 收藏列表Adapter
 * *
 * 此Adapter服务于收藏列表界面
 */

class QbankCollectListAdapter : BaseQuickAdapter<CollectListVo.CollectListItem, BaseViewHolder>(QbankLayoutRes.qbank_item_collect_list) {

    override fun convert(holder: BaseViewHolder?, item: CollectListVo.CollectListItem?) {
        bindCollectItem(holder, item)
    }

    protected fun bindCollectItem(holder: BaseViewHolder?, item: CollectListVo.CollectListItem?) {
        // Html.fromHtml turns the markup into styled text, so the tags in b are not shown
        // literally.
        holder?.setText(QbankIdRes.qbank_tv_collect_content, Html.fromHtml(item?.b))
    }
}
