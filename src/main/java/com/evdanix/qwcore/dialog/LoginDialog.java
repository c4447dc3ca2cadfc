/*
 * Shows a centered, animated login prompt. Its login button opens the login route, and its close
 * icon only dismisses. The two flags set through setWebPage and setEventSend are passed unchanged
 * to RouteHelper.openLogin when the button is tapped, so they must be set before that tap.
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
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.helper.BaseDialogHelper;

/**
 * 类描述：登录提示弹窗
 */
public class LoginDialog extends BaseDialogHelper {

    private TextView mQwDialogTvLogin;
    private ImageView mQwDialogIvClose;
    /**
     * Defaults forwarded to RouteHelper.openLogin: not a web page, and event sending on.
     */
    private boolean isWebPage=false;
    private boolean isEventSend=true;
    private Context mContext;
    public static LoginDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside) {
        LoginDialog dialog = new LoginDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(Gravity.CENTER);
        dialog.setAnimations(AppResources.QwStyleRes.dialogAnim);
        return dialog;
    }
    public LoginDialog setWebPage(boolean isWebPage){
        this.isWebPage=isWebPage;
        return this;
    }
    public LoginDialog setEventSend(boolean isEventSend){
        this.isEventSend=isEventSend;
        return this;
    }
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // Keeps the Context handed to createView for the login route. The field is only filled
        // once the view is created, so the login click relies on createView having run.
        mContext = context;
        return inflater.inflate(AppResources.layout.dialog_login_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        initView(view);
        mQwDialogIvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mQwDialogTvLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the login route first and only then closes the prompt.
                RouteHelper.openLogin(mContext,isWebPage,isEventSend);
                dismiss();
            }
        });
    }

    public void initView(View view){
        mQwDialogTvLogin = (TextView) view.findViewById(AppResources.id.qw_dialog_tv_login);
        mQwDialogIvClose = (ImageView) view.findViewById(AppResources.id.qw_dialog_iv_close);
    }
}
