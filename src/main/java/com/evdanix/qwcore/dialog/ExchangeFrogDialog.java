/*
 * Shows one of two look-alike dialogs, the frog exchange offer or the exchange success notice,
 * chosen by the isExchangeSuccessDialog field when the view is set up. Callers chain getInstance,
 * then isExchangeSuccessDialog to supply a Context, then setOnClick for the action button, all
 * before showing. onActivityCreated then loads the top image through that Context, sets the three
 * texts, and wires the action and close buttons. Only the close icon dismisses the dialog; the
 * action button just runs the supplied listener.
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

public class ExchangeFrogDialog extends BaseDialogHelper implements View.OnClickListener{

    private Context context;
    private ImageView iv_close;
    private ImageView iv_top;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;

    /**是否是兑换成功的Dialog(合成青蛙的Dialog和兑换成功的Dialog外观相似)*/
    private boolean isExchangeSuccessDialog = false;

    public static ExchangeFrogDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside) {
        ExchangeFrogDialog dialog = new ExchangeFrogDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Stores the Context that onActivityCreated uses to load the top image, so it must be called
     * before the dialog is shown.
     */
    public ExchangeFrogDialog isExchangeSuccessDialog(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Read only in onActivityCreated, so setting it after the view has been set up has no effect
     * on the button.
     */
    View.OnClickListener onClick;
    public ExchangeFrogDialog setOnClick(View.OnClickListener clickListener){
        this.onClick = clickListener;
        return this;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.LayoutRes2.dialog_exchange_layout,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        iv_top = (ImageView) contentView.findViewById(AppResources.IdRes2.iv_top);
        tv_1 = (TextView) contentView.findViewById(AppResources.IdRes2.tv_1);
        tv_2 = (TextView) contentView.findViewById(AppResources.IdRes2.tv_2);
        tv_3 = (TextView) contentView.findViewById(AppResources.IdRes2.tv_3);
        iv_close = (ImageView) contentView.findViewById(AppResources.IdRes2.iv_close);

        // A value of true selects the success image and texts; false selects the exchange offer
        // image and texts.
        if (isExchangeSuccessDialog){
            iv_top.setImageDrawable(context.getResources().getDrawable(AppResources.DrawableRes2.v1_dialog_exchange_success));
            tv_1.setText("恭喜兑换成功！");
            tv_2.setText("将青蛙分享给同学，获取现金优惠！");
            tv_3.setText("立即分享");
        }else {
            iv_top.setImageDrawable(context.getResources().getDrawable(AppResources.DrawableRes2.v1_dialog_exchange_frog));
            tv_1.setText("小蝌蚪终于要长大啦~");
            tv_2.setText("是否使用1000蝌蚪兑换一个青蛙？");
            tv_3.setText("立即兑换");
        }

        // Without a listener the action button gets no click handler and taps on it do nothing.
        // The dialog stays open either way, so the listener must dismiss it if that is wanted.
        if (onClick!=null){
            tv_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onClick(v);
                }
            });
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
