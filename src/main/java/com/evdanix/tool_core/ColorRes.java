package com.evdanix.tool_core;

import com.evdanix.qingwa.gongkao.R;

/**
 * Resource ids tool_core reads by name; aliases of R.
 */
public final class ColorRes {

    public static final class ColorValues {
        public static final int cl_ffffff = R.color.tc_white;
    }

    public static final class layout {
        public static final int tc_toast_center_message = R.layout.tc_toast_center_message;
    }

    public static final class id {
        public static final int tv_toast = R.id.tv_toast;
        public static final int iv_toast = R.id.iv_toast;
    }
}
