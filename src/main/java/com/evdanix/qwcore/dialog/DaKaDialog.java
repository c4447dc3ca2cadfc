/*
 * Shows the check-in notice with the user's sign-in day count and closes itself after five seconds
 * unless the user acts first. Callers build it with getInstance and must pass the count through
 * setDaKaNum before it is shown, because onActivityCreated formats the message from that field.
 * One button opens the tadpole page through WebRouter and then closes the dialog; the close icon
 * only closes it.
 */
package com.evdanix.qwcore.dialog;

import android.annotation.SuppressLint;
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
import com.evdanix.qwcore.helper.WebRouter;

/**
 * Description：打卡弹窗
 */
public class DaKaDialog extends BaseDialogHelper{

    private TextView mQwDakaToget;
    private ImageView mQwDakaClose;
    private TextView mQwDakaMsg;
    private Context mContext;
    /**
     * Defaults to 0 if setDaKaNum is never called, and the message then shows 0.
     */
    private int msignDayCount;

    public DaKaDialog setDaKaNum(int signDayCount) {
        this.msignDayCount = signDayCount;
        return this;
    }

    public static DaKaDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside) {
        DaKaDialog dialog = new DaKaDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // The context is kept for the click handler, which passes it to WebRouter.
        this.mContext = context;
        return inflater.inflate(AppResources.LayoutRes2.dialog_daka_layout,container,false);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View contentView = getView();
        initView(contentView);

        // The count fills the format argument of the daka_dialog_msg string.
        mQwDakaMsg.setText(getString(AppResources.QwStringRes.daka_dialog_msg,msignDayCount));

        // Closes the dialog automatically after 5000 ms. dismissAllowingStateLoss is used because
        // the timer can fire after the host has saved its state, where a plain dismiss would
        // throw.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        },5000);

        mQwDakaToget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.openMyTadpole(mContext);
                dismiss();
            }
        });
        mQwDakaClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Must run before the text and listeners are set in onActivityCreated, which use these fields.
     */
    public void initView(View contentView){
        mQwDakaToget = (TextView) contentView.findViewById(AppResources.IdRes2.qw_daka_toget);
        mQwDakaClose = (ImageView) contentView.findViewById(AppResources.IdRes2.qw_daka_close);
        mQwDakaMsg = (TextView) contentView.findViewById(AppResources.IdRes2.qw_daka_msg);
    }

}
