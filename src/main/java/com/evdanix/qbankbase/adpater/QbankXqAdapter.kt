/*
 * Binds each XqListVo.AsBeanX as a numbered heading over a nested two-column grid of XqVo cells,
 * and opens QbankAnswerActivity when a cell is tapped. chapterMode feeds each inner
 * QbankXqChapterAdapter, the click gate and the launch intent. setChapterMode refreshes every row,
 * so each grid is rebuilt with the new mode.
 */
package com.evdanix.qbankbase.adpater

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.res.QbankIdRes
import com.evdanix.qbankbase.res.QbankLayoutRes
import com.evdanix.qbankbase.bean.XqListVo
import com.evdanix.qbankbase.bean.XqVo
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity

class QbankXqAdapter(private var chapterMode: Boolean) : BaseQuickAdapter<Any, BaseViewHolder>(QbankLayoutRes.qbank_item_xq) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindXqItem(helper, item as XqListVo.AsBeanX)
    }

    fun getChapterMode(): Boolean {
        return chapterMode
    }

    /**
     * 绑定 消灭你的item
     */
    protected fun bindXqItem(helper: BaseViewHolder?, item: XqListVo.AsBeanX) {
        val position = helper?.layoutPosition!! - headerLayoutCount
        // Numbering starts at 1 after header rows, so the first data item reads "1." followed by
        // b.
        helper?.setText(QbankIdRes.tv_xq_text, (position + 1).toString() + "." + item.b)
        val recyclerView = helper.getView<RecyclerView>(QbankIdRes.rl_chapter)
        // A new layout manager and inner adapter are built on every bind, so a recycled row shows
        // only the current item's cells and mode.
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        val adapter = QbankXqChapterAdapter(chapterMode)
        recyclerView.adapter = adapter
        adapter.setNewData(item.list)
        // Here position is the tapped cell's index in the inner adapter. In chapter mode any cell
        // opens. Otherwise the cell's isCanDo must be true, and the !! requires it to be non-null;
        // if it is false, a toast asks the user to unlock earlier questions first.
        adapter.setOnItemClickListener { _, _, position ->
            if (getChapterMode()) {
                startAnswerActivity(adapter.getItem(position) as XqVo)
            } else {
                if (adapter.getItem(position)?.isCanDo!!) {
                    startAnswerActivity(adapter.getItem(position) as XqVo)
                } else {
                    Toast.makeText(mContext, "需要解锁之前的题目", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * 启动章节测试界面
     */
    private fun startAnswerActivity(xqVo: XqVo) {
        val intent = Intent(mContext, QbankAnswerActivity::class.java)
        // Chapter type is 1 in chapter mode and 2 otherwise, and the paper source is always 5.
        if (chapterMode) {
            intent.putExtra("QBANK_CHAPTER_TYPE", 1)
        } else {
            intent.putExtra("QBANK_CHAPTER_TYPE", 2)
        }
        intent.putExtra("QBANK_PAPER_SOURCE", 5)
        // A c of 2 or 4 passes f as the primary key; 0 and every other value pass a.
        if (xqVo.c == 2) {
            //继续练习
            intent.putExtra("QBANK_PRIMARY_KEY", xqVo.f)
        } else if (xqVo.c == 0) {
            //随机练习
            intent.putExtra("QBANK_PRIMARY_KEY", xqVo.a)
        } else if (xqVo.c == 4) {
            intent.putExtra("QBANK_PRIMARY_KEY", xqVo.f)
        } else {
            intent.putExtra("QBANK_PRIMARY_KEY", xqVo.a)
        }
        mContext.startActivity(intent)
    }

    fun setChapterMode(chapterMode: Boolean) {
        this.chapterMode = chapterMode
        notifyDataSetChanged()
    }
}
