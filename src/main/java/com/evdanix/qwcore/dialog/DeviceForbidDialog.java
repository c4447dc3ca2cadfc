/*
 * Shows a centred dialog with cancel, confirm and settings buttons and forwards each tap to a
 * caller-supplied DeviceForbidListener. The dialog does not dismiss itself on any of these taps,
 * so closing is left to the listener or the back key, and outside touches are ignored. The dialog
 * itself is the click listener for all three buttons and tells them apart by view id.
 */
package com.evdanix.qwcore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.helper.BaseDialogHelper;
import com.evdanix.qwcore.launch.CommonUtils;

public class DeviceForbidDialog extends BaseDialogHelper implements View.OnClickListener{

    /**
     * May stay null; taps are then ignored.
     */
    private DeviceForbidListener mListener;

    public static DeviceForbidDialog getInstance() {
        DeviceForbidDialog dialog = new DeviceForbidDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.LayoutRes2.dialog_forbid,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View contentView = getView();

        RelativeLayout rl_content_layout = (RelativeLayout) contentView.findViewById(AppResources.IdRes2.rl_content_layout);
        // The white background of the panel is built in code by CommonUtils instead of coming from
        // the layout.
        rl_content_layout.setBackground(CommonUtils.createBackground(8,0,AppResources.ColorRes.cl_ffffff,AppResources.ColorRes.cl_ffffff));

        TextView tv_cancel = (TextView) contentView.findViewById(AppResources.IdRes2.tv_cancel);
        TextView tv_ok = (TextView) contentView.findViewById(AppResources.IdRes2.tv_ok);
        TextView tv_title = (TextView) contentView.findViewById(AppResources.IdRes2.tv_title);
        TextView tv_settings = (TextView) contentView.findViewById(AppResources.IdRes2.tv_settings);

        // Fake bold draws the title heavier without needing a bold font.
        tv_title.getPaint().setFakeBoldText(true);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The if-else comparison works even where resource ids are not constant expressions, which
        // a switch would require.
        int id = v.getId();
        if (id == AppResources.IdRes2.tv_cancel) {
            if (mListener != null) {
                mListener.onCancel();
            }
        } else if (id == AppResources.IdRes2.tv_ok) {
            if (mListener != null) {
                mListener.onConfirm();
            }
        } else if (id == AppResources.IdRes2.tv_settings) {
            if (mListener != null) {
                mListener.onSettings();
            }
        }
    }

    /**
     * 设置监听器
     */
    public void setClickListener(DeviceForbidListener mListener) {
        // The listener is read at click time, so it can be set, or replaced, at any point before
        // the user taps.
        this.mListener = mListener;
    }


    public interface DeviceForbidListener{

        void onConfirm();

        void onCancel();

        void onSettings();

    }

}
