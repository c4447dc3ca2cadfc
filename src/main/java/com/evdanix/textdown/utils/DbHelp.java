/*
 * Opens the download database once and hands out a single DaoSession on it. getInstance builds the
 * instance lazily with double-checked locking. Every caller then shares that one session.
 */
package com.evdanix.textdown.utils;

import com.evdanix.textdown.RxRetrofitApp;
import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DaoSession;

/**
 * The one session on the download database, shared by the courseware and lesson downloads.
 */
public class DbHelp {
    private static final String DB_NAME = "text_down_db";
    /**
     * Volatile, so another thread never sees a reference to a half-built instance between the two
     * null checks.
     */
    private static volatile DbHelp instance;
    private final DaoSession daoSession;

    private DbHelp() {
        // Needs RxRetrofitApp.getApplication to return a usable context by the first getInstance
        // call, since the database is opened right here.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RxRetrofitApp.getApplication(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DbHelp getInstance() {
        if (instance == null) {
            synchronized (DbHelp.class) {
                if (instance == null) {
                    instance = new DbHelp();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
