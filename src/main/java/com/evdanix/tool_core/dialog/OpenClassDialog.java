/*
 * Builds the class reminder dialog through a static factory and chained setters that only store
 * text, a listener and a dismiss flag. No view is touched until onActivityCreated fills the four
 * TextViews of tc_dialog_open_class and wires the action tap. Setters therefore have to run before
 * the dialog's views are created; a later call changes the field but not the shown text. A tap on
 * the action runs the listener first and only then dismisses, when the flag asks for it.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.helper.BaseDialogHelper;
import com.evdanix.tool_core.base.Callbacks;

/**
 * The class reminder: title, lesson name, time and an action that enters the classroom.
 */
public class OpenClassDialog extends BaseDialogHelper {
    private String title;
    private String action;
    private String contentFirst;
    private String contentSecond;
    /**
     * Set only by getInstance and read on every action tap.
     */
    private boolean dismissOnAction;
    private Callbacks.ClickCallback listener;

    /**
     * @param dismissOnAction close the dialog when the action is tapped
     */
    public static OpenClassDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside,
                                              int gravity, boolean dismissOnAction) {
        // Back-key, outside-touch and gravity settings go to BaseDialogHelper; only
        // dismissOnAction is kept by this class.
        OpenClassDialog dialog = new OpenClassDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        dialog.dismissOnAction = dismissOnAction;
        return dialog;
    }

    public OpenClassDialog setTitleTv(String title) {
        this.title = title;
        return this;
    }

    public OpenClassDialog setActionTv(String action) {
        this.action = action;
        return this;
    }

    public OpenClassDialog setContentFirstTv(String contentFirst) {
        this.contentFirst = contentFirst;
        return this;
    }

    public OpenClassDialog setContentSecondTv(String contentSecond) {
        this.contentSecond = contentSecond;
        return this;
    }

    public OpenClassDialog setOnClickListener(Callbacks.ClickCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tc_dialog_open_class, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ((TextView) view.findViewById(R.id.tc_open_class_title)).setText(title);
        ((TextView) view.findViewById(R.id.tc_open_class_content_first)).setText(contentFirst);
        ((TextView) view.findViewById(R.id.tc_open_class_content_second)).setText(contentSecond);
        TextView actionView = (TextView) view.findViewById(R.id.tc_open_class_action);
        actionView.setText(action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the tap can still close the dialog
                // through the flag.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismissOnAction) {
                    // Dismissing with state loss allowed avoids the exception a plain dismiss
                    // raises once the host has saved its state.
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
