package com.evdanix.qbankbase.dao;

import android.content.Context;

/** The question bank's local database ("qbank.db"). */
public class DaoManager {
    public static final String DB_NAME = "qbank.db";

    /** Deletes the database, so data of another server is not mixed in. */
    public static void reset(Context context) {
        context.deleteDatabase(DB_NAME);
    }
}
