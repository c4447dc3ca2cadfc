/*
 * Shows a centered dialog with a top image, a headline, a subtitle and an action label, all filled
 * from a fixed layout. A caller creates it with getInstance, then supplies a Context through
 * isExchangeSuccessDialog and an optional click handler through setOnClick. Both must be set
 * before the dialog is shown, because onActivityCreated reads them once. The
 * isExchangeSuccessDialog flag picks between the success texts and the exchange-offer texts, and
 * the close icon always dismisses.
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
 * 类描述：兑换青蛙/兑换成功弹窗
 */
public class ExchangeFrogSuccessDialog extends BaseDialogHelper implements View.OnClickListener{
    /**
     * Selects what onActivityCreated shows: true gives the success image and texts, false gives
     * the exchange-offer image and texts.
     */
    private boolean isExchangeSuccessDialog=true;
    private ImageView iv_top;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private Context context;
    private ImageView iv_close;
    public static ExchangeFrogSuccessDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside) {
        ExchangeFrogSuccessDialog dialog = new ExchangeFrogSuccessDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }
    /**
     * Only stores the Context used to load the top drawable. It must be called before the view is
     * created, or onActivityCreated calls getResources() on a null field.
     */
    public ExchangeFrogSuccessDialog isExchangeSuccessDialog(Context context){
        this.context=context;
        return this;
    }
    View.OnClickListener onClick;
    public ExchangeFrogSuccessDialog setOnClick(View.OnClickListener onClick){
        this.onClick=onClick;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.layout.dialog_exchange_success_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        iv_top = view.findViewById(AppResources.id.iv_top);
        tv_1 = view.findViewById(AppResources.id.tv_1);
        tv_2 = view.findViewById(AppResources.id.tv_2);
        tv_3 = view.findViewById(AppResources.id.tv_3);
        iv_close = view.findViewById(AppResources.id.iv_close);
        // Each branch sets the same four views (image, headline, subtitle and action label), so
        // every view is filled in either mode.
        if (isExchangeSuccessDialog){
            iv_top.setImageDrawable(context.getResources().getDrawable(AppResources.drawable.v1_dialog_exchange_success));
            tv_1.setText("恭喜兑换成功！");
            tv_2.setText("将青蛙分享给同学，获取现金优惠！");
            tv_3.setText("立即分享");
        }else {
            iv_top.setImageDrawable(context.getResources().getDrawable(AppResources.drawable.v1_dialog_exchange_frog));
            tv_1.setText("小蝌蚪终于要长大啦~");
            tv_2.setText("是否使用1000蝌蚪兑换一个青蛙？");
            tv_3.setText("立即兑换");
        }
        // The action label gets a listener only if a handler was set before this point, so a later
        // setOnClick has no effect. Tapping the label does not dismiss the dialog; the handler
        // decides that.
        if (onClick!=null){
            tv_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExchangeFrogSuccessDialog.this.onClick.onClick(view);
                }
            });
        }
        // The close icon dismisses in both modes, whether or not a handler was set.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
