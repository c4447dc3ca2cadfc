/*
 * Shows a centered dialog made of a single explanation image. The back key, a touch outside or a
 * tap on the image all dismiss it. getInstance fixes those options, createView inflates the
 * layout, and onActivityCreated looks up the image and attaches the dismissing listener.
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

public class QbankDataCollectExplanDialog extends BaseDialogHelper {
    public static QbankDataCollectExplanDialog getInstance() {
        QbankDataCollectExplanDialog dialog = new QbankDataCollectExplanDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    private ImageView iv_explan;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.layout.dialog_qw_qbank_data_explan, container, false);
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
     * Must run before the listener is attached, since the image field is null until this lookup.
     */
    private void initView(View v){
        iv_explan = v.findViewById(AppResources.id.iv_explan);
    }
}
