/*
 * Dialog fragment asking the user to follow a WeChat official account through a close image and a
 * follow image. onCreateView removes the title, makes the window background transparent and
 * inflates the layout into mView; onActivityCreated runs after it, so initView can bind both
 * images: close dismisses the dialog, and follow hands this fragment and its activity to
 * WeChatHelper.
 */
package com.evdanix.qwcore.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.evdanix.qwcore.R
import com.evdanix.qwcore.launch.WeChatHelper
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 弹框的方式，引导关注微信公众号
 */

class AttentionWxDialog : DialogFragment() {
    lateinit var mView : View
    //关闭按钮
    lateinit var sdv_close : SimpleDraweeView
    //关注按钮
    lateinit var sdv_gotoweixin : SimpleDraweeView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog is asserted non-null, so this fragment must be shown as a dialog; embedded as a
        // plain fragment it would throw here.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mView = inflater.inflate(R.layout.dialog_attention_wx, container)!!
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        sdv_close = mView.findViewById(R.id.sdv_close)
        sdv_gotoweixin = mView.findViewById(R.id.sdv_gotoweixin)

        sdv_close.setOnClickListener {
            dismiss()
        }
        sdv_gotoweixin.setOnClickListener{
            WeChatHelper.openWechatOfficialAccount(this,activity)
        }
    }
}
