package com.evdanix.xntongji;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Helpers of the Xiaoneng statistics calls. */
public class XnTongjiUtils {

    /** A serial number of this installation, made once and kept in the preferences "xn_tongji". */
    public static String getSerialNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xn_tongji", Context.MODE_PRIVATE);
        String serial = sp.getString("serial_number", null);
        if (serial == null) {
            serial = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("serial_number", serial).apply();
        }
        return serial;
    }
}
