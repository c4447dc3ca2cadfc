/*
 * Shows a single-button dialog with an optional title and action text, positioned by the gravity
 * given to getInstance. The dialog registers itself as the click target of the action view. Its
 * onClick passes the click to the caller's listener and then dismisses. Title and action strings
 * are written to the saved-state bundle and read back on recreation. The listener is not saved, so
 * after a restore the button only dismisses.
 */
package com.evdanix.qwcore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.helper.BaseDialogHelper;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.video.utils.ViewUtils;

/**
 * 类描述：带标题的单按钮对话框
 */
public class OneBtTitleDialog extends BaseDialogHelper implements VideoUtils.OnDialogClickListener {

    private VideoUtils.OnDialogClickListener listener;
    private String titleSt;
    private String actionSt;
    private TextView titleTv;
    private TextView actionTv;

    public static OneBtTitleDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        OneBtTitleDialog dialog = new OneBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public OneBtTitleDialog setOnClickListener(VideoUtils.OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public OneBtTitleDialog setTitleTv(String title) {
        this.titleSt = title;
        return this;
    }

    public OneBtTitleDialog setActionTv(String action) {
        this.actionSt = action;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.layout.dialog_one_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the bundle values replace the fields. A key that was never saved reads
        // back as null, which the empty checks below then skip.
        if (savedInstanceState != null) {
            titleSt = savedInstanceState.getString("title");
            actionSt = savedInstanceState.getString("action");
        }
        View view = getView();
        titleTv = (TextView) view.findViewById(AppResources.id.tv_title);
        actionTv = (TextView) view.findViewById(AppResources.id.tv_action);
        // Empty or null text leaves the text defined in the layout in place.
        if (!TextUtils.isEmpty(titleSt)) {
            titleTv.setText(titleSt);
        }
        if (!TextUtils.isEmpty(actionSt)) {
            actionTv.setText(actionSt);
        }

        ViewUtils.bindClick(actionTv, this);
    }

    @Override
    public void onClick(View v) {
        // Only the action view's id triggers the listener and the dismissal; clicks from any other
        // view are ignored.
        int i = v.getId();
        if (i == AppResources.id.tv_action) {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty strings are not stored, which matches the empty checks in onActivityCreated that
        // would skip them anyway.
        if (!TextUtils.isEmpty(titleSt)) {
            outState.putString("title", titleSt);
        }
        if (!TextUtils.isEmpty(actionSt)) {
            outState.putString("action", actionSt);
        }

    }
}
