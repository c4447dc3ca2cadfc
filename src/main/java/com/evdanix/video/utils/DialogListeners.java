package com.evdanix.video.utils;

public class DialogListeners {

    /** Same callback as {@link VideoUtils.OnDialogClickListener}, under the name some screens use. */
    public interface OnDialogClickListener extends VideoUtils.OnDialogClickListener {
    }
}
