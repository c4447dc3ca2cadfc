/*
 * Shows a progress dialog with an optional message. It has no factory method; it sets its own
 * back-key, outside-touch, gravity, width and dim options in onActivityCreated. So setBack must be
 * called before the view is created to take effect. The message is kept in the saved bundle under
 * the key title and restored on recreation.
 */
package com.evdanix.qwcore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.helper.BaseDialogHelper;

public class ProgressDialog extends BaseDialogHelper  {

    private String data;
    /**
     * Decides whether the back key may cancel. It is read only once, in onActivityCreated, and is
     * not saved across recreation.
     */
    private boolean isBack;
    private TextView titleTv;

    public ProgressDialog setTitleTv(String data){
        this.data=data;
        return this;
    }
    public void setBack(boolean isBack) {
        this.isBack = isBack;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.layout.dialog_progressbar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            data = savedInstanceState.getString("title");
        }
        View view = getView();
        titleTv = (TextView) view.findViewById(AppResources.id.tv_show);
        setCanceledBack(isBack);
        // Outside touches never cancel and the background is not dimmed, whatever the caller set
        // beforehand.
        setCanceledOnTouchOutside(false);
        setGravity(Gravity.CENTER);
        setWidth(1f);
        setDimEnabled(false);
        if (!TextUtils.isEmpty(data)) {
            titleTv.setText(data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(data)) {
            outState.putString("title", data);
        }
    }
}
