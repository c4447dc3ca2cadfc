/*
 * Holds the server environment code in a static field, loading it lazily from the qbank-setting
 * preferences (default 3) and persisting every new value.
 */
package com.evdanix.qbankbase.a;

import com.evdanix.utils.sp.SpHelper;
import com.evdanix.qbankbase.d.ContextHolder;

public class ServerCodeStore {
    private static int serverCode;

    public static int getServerCode() {
        // 0 stands for not yet loaded, so a stored 0 is read again from preferences on every call.
        if (serverCode == 0) {
            serverCode = SpHelper.getInt(ContextHolder.getContext(), "qbank-setting", "serverCode", 3);
        }
        return serverCode;
    }

    public static void setServerCode(int v) {
        serverCode = v;
        SpHelper.putInt(ContextHolder.getContext(), "qbank-setting", "serverCode", v);
    }
}
