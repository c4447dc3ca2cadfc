/*
 * Holds two single-method listener interfaces, one for view clicks and one that receives a Long.
 */
package com.evdanix.tool_core.base;

import android.view.View;

public class Callbacks {
    public interface ClickCallback {
        void onClick(View view);
    }

    public interface LongCallback {
        void onValue(Long value);
    }
}
