package com.evdanix.xntongji;

import android.content.Context;

import com.tencent.mars.xlog.Log;

/** Stand-in for Xiaoneng's page-visit statistics, a module not in the app: the end of a visit, written to the log. */
public class XnTongjiCall {

    public static void endSee(Context context, int skuId, String pageName, String pageLevel, String serialNumber,
                              String userId, String subjectId, String paperType, String state, String mode, String key) {
        Log.i("XnTongji", "endSee sku=" + skuId + " page=" + pageName + " level=" + pageLevel + " serial=" + serialNumber
                + " user=" + userId + " subject=" + subjectId + " paperType=" + paperType + " state=" + state
                + " mode=" + mode + " key=" + key);
    }
}
