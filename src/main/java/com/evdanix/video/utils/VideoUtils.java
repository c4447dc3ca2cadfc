package com.evdanix.video.utils;

import android.view.View;

public class VideoUtils {

    /** The button of a video-module dialog was tapped. */
    public interface OnDialogClickListener extends View.OnClickListener {
    }
}
