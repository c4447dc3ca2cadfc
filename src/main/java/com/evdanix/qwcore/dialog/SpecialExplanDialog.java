/*
 * Shows a centered explanation dialog built from one image in its own layout. The back key, an
 * outside touch or a tap on that image closes it. getInstance sets those cancel options and the
 * gravity, and onActivityCreated finds the image and attaches the dismiss listener.
 */
package com.evdanix.qwcore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.helper.BaseDialogHelper;

public class SpecialExplanDialog extends BaseDialogHelper {
    public static SpecialExplanDialog getInstance() {
        SpecialExplanDialog dialog = new SpecialExplanDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    private ImageView iv_explan;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.layout.dialog_special_explan, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        iv_explan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Fills the image field from the inflated view. onActivityCreated calls it before using the
     * field.
     */
    private void initView(View v){
        iv_explan = v.findViewById(AppResources.id.iv_explan);
    }
}
