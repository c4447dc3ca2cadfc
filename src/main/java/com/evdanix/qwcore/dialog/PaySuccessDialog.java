/*
 * Shows a centered payment-success dialog from a fixed layout, with an action label and a close
 * icon. The action label forwards taps to the handler given to setOnClick, but only if that
 * handler was set before onActivityCreated runs. The label does not dismiss the dialog itself. The
 * close icon always dismisses.
 */
package com.evdanix.qwcore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.helper.BaseDialogHelper;

/**
 * 类描述：支付成功弹窗
 */
public class PaySuccessDialog extends BaseDialogHelper{

    public static PaySuccessDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside) {
        PaySuccessDialog dialog = new PaySuccessDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    View.OnClickListener onClick;
    public PaySuccessDialog setOnClick(View.OnClickListener onClick){
        this.onClick=onClick;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.layout.dialog_pay_success_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView tv3 = view.findViewById(AppResources.id.tv_3);
        ImageView iv_close = view.findViewById(AppResources.id.iv_close);
        // Without a handler, this code attaches no listener to the label. With one, the handler
        // decides whether to close the dialog.
        if (onClick!=null){
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaySuccessDialog.this.onClick.onClick(view);
                }
            });
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
