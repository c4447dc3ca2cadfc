package com.evdanix.qwcore.launch;

import android.support.v4.app.FragmentManager;

import com.evdanix.qwcore.dialog.AttentionWxDialog;

/**
 * Opens the feedback dialog: feedback goes through the WeChat official account, so this is the
 * dialog that leads there.
 */
public class DialogLauncher {

    public static final String FEEDBACK_TAG = "feedback";

    public static void show(FragmentManager fragmentManager) {
        new AttentionWxDialog().show(fragmentManager, FEEDBACK_TAG);
    }
}
