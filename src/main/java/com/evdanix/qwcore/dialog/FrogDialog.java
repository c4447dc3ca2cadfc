/*
 * Shows a centered dialog with a money amount, a message, an image and an action button, in one of
 * two styles chosen by the type. Callers build it with getInstance and set money, type and an
 * optional click handler before showing it, since onActivityCreated reads them once to fill the
 * views. Type 1 shows the gift style with an extra label. Any other value, including the default
 * 0, shows the purchase style. Both the button and the close icon dismiss the dialog, and the
 * button then forwards the click to the handler.
 */
package com.evdanix.qwcore.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.helper.BaseDialogHelper;

/**
 * 类描述：青蛙dialog
 *
 */
public class FrogDialog extends BaseDialogHelper {

    private TextView mQwFrogMoney;
    private TextView mQwFrogMsg;
    private TextView mQwFrogBtn;
    private ImageView mQwFrogClose;
    private ImageView mQwFrogImg;
    private TextView tv_get_m;
    /**
     * The amount is shown as large text and passed into the message format string. It also picks
     * the text size.
     */
    private int mMoney;
    /**
     * Only the value 1 selects the gift style; every other value falls to the purchase style.
     */
    private int mType;

    public static FrogDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside) {
        FrogDialog dialog = new FrogDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }
    private View.OnClickListener onClick;
    public FrogDialog setOnClick(View.OnClickListener onClick){
        this.onClick=onClick;
        return this;
    }

    public FrogDialog setMoney(int money) {
        mMoney = money;
        return this;
    }

    public FrogDialog setType(int type) {
        mType = type;
        return this;
    }
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.layout.dialog_frog_a_layout, container, false);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        initView(view);
        // Casts the money view's existing params, so that view's parent must be a ConstraintLayout
        // or the cast throws. The branches below edit this same object in place to place and size
        // the view for each style.
        ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) mQwFrogMoney.getLayoutParams());
        if (mType == 1) {
            mQwFrogMsg.setText(getString(AppResources.string.frog_a_dialog_msg, mMoney));
            mQwFrogImg.setImageResource(AppResources.drawable.frog_a_img);
            mQwFrogBtn.setText("现在送给TA");
            tv_get_m.setVisibility(View.VISIBLE);
            layoutParams.horizontalBias = 0.89f;
            layoutParams.verticalBias = 0.76f;
            layoutParams.width = CommonUtils.dp(94f);
            layoutParams.height = CommonUtils.dp(52f);
        } else {
            mQwFrogMsg.setText(getString(AppResources.string.frog_b_dialog_msg, mMoney));
            mQwFrogBtn.setText("立即购买课程");
            tv_get_m.setVisibility(View.GONE);
            mQwFrogImg.setImageResource(AppResources.drawable.frog_b_img);
            layoutParams.width = CommonUtils.dp(63f);
            layoutParams.height = CommonUtils.dp(63f);
            layoutParams.horizontalBias = 0.88f;
            layoutParams.verticalBias = 0.9f;
        }
        // Amounts above 99, for example 100, get size 26. An amount of 99 or below, including 0
        // and negatives, gets 28.
        if (mMoney > 99) {
            mQwFrogMoney.setTextSize(26);
        } else {
            mQwFrogMoney.setTextSize(28);
        }
        mQwFrogMoney.setText(CommonUtils.formatNumber(String.valueOf(mMoney)));
        mQwFrogBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog before calling the handler, and closes it even when no handler
                // was set.
                dismiss();
                if (onClick!=null){
                    onClick.onClick(v);
                }
            }
        });
        mQwFrogClose.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dismiss();
               }
           });
    }

    /**
     * Looks up all views from the inflated layout. It must run before onActivityCreated touches
     * any of these fields, which are null until then.
     */
    public void initView(View view){
        mQwFrogImg = (ImageView) view.findViewById(AppResources.id.qw_frog_img);
        mQwFrogMoney = (TextView) view.findViewById(AppResources.id.qw_frog_money);
        mQwFrogMsg = (TextView) view.findViewById(AppResources.id.qw_frog_msg);
        mQwFrogBtn = (TextView) view.findViewById(AppResources.id.qw_frog_share);
        mQwFrogClose = (ImageView)view.findViewById(AppResources.id.qw_frog_close);
        tv_get_m = view.findViewById(AppResources.id.tv_get_m);
    }
}
