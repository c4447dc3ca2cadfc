/*
 * Shows a centred, dismissable prompt asking the user to rate the app, with three choices. The
 * view is inflated in createView; onActivityCreated then finds the three text views and attaches
 * their click handlers, so initView must run before initListener. The positive choice records that
 * rating is done for the current version name and posts a sticky event. The negative choice
 * records a flag and opens another dialog through DialogLauncher.
 */
package com.evdanix.qwcore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.evdanix.utils.sp.SpHelper;
import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.entity.AppStoreOver;
import com.evdanix.qwcore.helper.BaseDialogHelper;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.DialogLauncher;

public class AppEvaluateDialog extends BaseDialogHelper {
    private TextView tv_good;
    private TextView tv_continue;
    private TextView tv_bad;

    public static AppEvaluateDialog getInstance() {
        AppEvaluateDialog dialog = new AppEvaluateDialog();
        // Pressing back or touching outside closes the dialog, just like the middle choice, and
        // writes nothing.
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResources.LayoutRes2.dialog_app_evaluate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        initView(contentView);
        initListener();
    }

    private void initView(View contentView) {
        tv_good = (TextView) contentView.findViewById(AppResources.IdRes2.tv_good);
        tv_continue = (TextView) contentView.findViewById(AppResources.IdRes2.tv_continue);
        tv_bad = (TextView) contentView.findViewById(AppResources.IdRes2.tv_bad);
    }

    private void initListener() {
        tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key ends with the app's version name, so the flag is stored per version and
                // a new version name starts from an unset key.
                SpHelper.put(getContext(), "qingwa-setting", "sp_if_evaluated"+AppUtils.getAppVersionName(), true);
                // Posting as sticky means a subscriber that registers after the dialog has closed
                // still receives the event.
                EventBusHelper.postSticky(new AppStoreOver());
                // Besides the stored flag, CommonUtils is also told that the rating is done.
                CommonUtils.markEvaluated();
                dismiss();
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // This key has no version suffix, unlike the one written by the tv_good handler.
                SpHelper.put(getContext(), "qingwa-setting", "sp_if_evaluated", true);
                DialogLauncher.show(getFragmentManager());
            }
        });
    }
}
