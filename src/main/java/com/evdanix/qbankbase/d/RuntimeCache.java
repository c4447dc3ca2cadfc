package com.evdanix.qbankbase.d;

import com.evdanix.qbankbase.utils.PaperStore;

/** The question bank's in-memory state. */
public class RuntimeCache {

    /** Drops the paper being answered. */
    public static void reset() {
        PaperStore.getInstance().clear();
    }
}
