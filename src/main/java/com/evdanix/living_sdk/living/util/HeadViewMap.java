package com.evdanix.living_sdk.living.util;

import com.evdanix.living_sdk.R;

/**
 * The default head image shown for a user without a photo.
 */
public class HeadViewMap {

    private static final HeadViewMap INSTANCE = new HeadViewMap();

    public static HeadViewMap getInstence() {
        return INSTANCE;
    }

    /**
     * The drawable id of the default head image for the name.
     */
    public Object getImage(String name) {
        return R.drawable.v_1_ic_list_placeholder;
    }
}
