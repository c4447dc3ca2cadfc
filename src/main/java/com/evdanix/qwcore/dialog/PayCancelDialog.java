/*
 * Shows a centered two-button dialog with a title, a content text, an optional bottom text, and
 * left and right actions. The caller sets their labels, colors and handlers before showing it.
 * When a saved bundle exists, onActivityCreated restores texts and colors from it, then fills the
 * views and wires both buttons. Each button dismisses first and then calls its handler if one is
 * present. onSaveInstanceState writes back the non-empty texts and non-zero colors under the same
 * keys, so the two methods must keep their key names in step.
 */
package com.evdanix.qwcore.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.helper.BaseDialogHelper;

/**
 * 类描述：支付取消对话框
 */
public class PayCancelDialog extends BaseDialogHelper implements View.OnClickListener {

    String titleSt;
    String contentSt;
    String left_actionSt;
    String right_actionSt;
    boolean isShowBottomTv=false;
    /**
     * These hold color resource ids, not color values, since they are passed to
     * getResources().getColor. A value of 0 means the layout's own text color is kept.
     */
    int left_color=0;
    int right_color=0;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_content_bottom;

    public static PayCancelDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside) {
        PayCancelDialog dialog = new PayCancelDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Parameters run in the order title, content, left, right. Each is stored as given, so a null
     * becomes an empty text when the views are filled.
     */
    public PayCancelDialog setStr(String title,String content,String left,String right){
       this.contentSt=content;
       this.titleSt=title;
       this.left_actionSt=left;
       this.right_actionSt=right;
       return this;
    }
    public PayCancelDialog setLeftColor(int color){
        this.left_color=color;
        return this;
    }
    public PayCancelDialog setRightColor(int color){
        this.right_color=color;
        return this;
    }
    public PayCancelDialog isShowBottomTv(boolean isShow){
        this.isShowBottomTv=isShow;
        return this;
    }
    View.OnClickListener left_onClick;
    View.OnClickListener right_onClick;

    public PayCancelDialog setOnClick(View.OnClickListener left_onClick,View.OnClickListener right_onClick){
        this.left_onClick=left_onClick;
        this.right_onClick=right_onClick;
        return this;
    }
    /**
     * Hands the listener to the base class dismiss listener and returns this, so it can be chained
     * with the other setters.
     */
    public PayCancelDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.setDismissListener(listener);
        return this;
    }
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.layout.dialog_pay_cancel_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing string key reads back as null and a missing color key as 0, the same as the
        // unset defaults. Values that were empty or zero at save time therefore stay unset.
        if (savedInstanceState != null) {
            titleSt = savedInstanceState.getString("title");
            contentSt = savedInstanceState.getString("content");
            left_actionSt = savedInstanceState.getString("left_action");
            right_actionSt = savedInstanceState.getString("right_action");
            left_color= savedInstanceState.getInt("left_color");
            right_color=savedInstanceState.getInt("right_color");
        }
        View view = getView();
        tv_title = (TextView) view.findViewById(AppResources.id.tv_title);
        tv_content = (TextView) view.findViewById(AppResources.id.tv_content);
        tv_left = (TextView) view.findViewById(AppResources.id.tv_left);
        tv_right = (TextView) view.findViewById(AppResources.id.tv_right);
        tv_content_bottom = (TextView) view.findViewById(AppResources.id.tv_content_bottom);
        // Only this flag controls the bottom text. It is not written to the bundle, so after a
        // restore it keeps its false default.
        if(isShowBottomTv) tv_content_bottom.setVisibility(View.VISIBLE);
        else tv_content_bottom.setVisibility(View.GONE);
        tv_title.setText(titleSt);
        tv_content.setText(contentSt);
        tv_left.setText(left_actionSt);
        tv_right.setText(right_actionSt);
        // Zero is the unset marker. Any other value must be a color resource id, or getColor
        // throws.
        if(left_color!=0) tv_left.setTextColor(getResources().getColor(left_color));
        if(right_color!=0) tv_right.setTextColor(getResources().getColor(right_color));
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons close the dialog before calling their handler, and close it even
                // when no handler was set.
                dismiss();
                if(left_onClick!=null)left_onClick.onClick(view);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(right_onClick!=null)right_onClick.onClick(view);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty texts and zero colors are left out. Leaving them out restores them to the same
        // empty or zero state.
        if (!TextUtils.isEmpty(titleSt)) {
            outState.putString("title", titleSt);
        }
        if (!TextUtils.isEmpty(contentSt)) {
            outState.putString("content", contentSt);
        }
        if (!TextUtils.isEmpty(left_actionSt)) {
            outState.putString("left_action", left_actionSt);
        }
        if (!TextUtils.isEmpty(right_actionSt)) {
            outState.putString("right_action", right_actionSt);
        }if(right_color!=0){
            outState.putInt("right_color",right_color);
        }if(left_color!=0){
            outState.putInt("left_color",left_color);
        }
    }
}
