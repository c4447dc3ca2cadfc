/*
 * Keeps one process-wide DaoSession over the user database file. initDb opens the file through
 * QWUserOpenHelper on its first call, and both getters hand out that same session afterwards.
 */
package com.evdanix.qwcore.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Dao帮助类
 */
public class QWDbManager {

    /**
     *  数据库名称
     */
    public static  String USER_DB_NAME = "QWUser_info.db";

    private static DaoSession DAOSESSION = null;

    /**
     * 数据库初始化
     */
    public static void initDb(Context context){
        // The check is repeated inside the lock so that two threads racing here open the database
        // only once.
        if (DAOSESSION == null) {
            synchronized(DaoSession.class){
                if (DAOSESSION == null) {
                    QWUserOpenHelper helper =  new QWUserOpenHelper(context, USER_DB_NAME);
                    Database db = helper.getWritableDb();
                    DaoMaster daoMaster = new DaoMaster(db);
                    DAOSESSION =  daoMaster.newSession();
                }
            }
        }
    }

    /**
     * 获取Dao帮助类
     */
    public static DaoSession getDaoSession(){
        if (DAOSESSION==null){
            // Callers of this overload must have called initDb first; otherwise it throws.
            throw new RuntimeException("QWDBManager尚未初始化");
        }
        return DAOSESSION;
    }

    public static DaoSession getDaoSession(Context context){
        if (DAOSESSION==null){
            // initDb repeats the null check under its lock, so calling it here does nothing more
            // if another thread already initialised the session.
            initDb(context);
        }
        return DAOSESSION;
    }
}
