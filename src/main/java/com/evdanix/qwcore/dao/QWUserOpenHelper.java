/*
 * Opens the user database for QWDbManager. Both first creation and an upward version change create
 * tables only if they are missing, so existing rows survive, and any failure is printed to the
 * stack trace instead of being thrown.
 */
package com.evdanix.qwcore.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class QWUserOpenHelper extends DaoMaster.OpenHelper {

    public QWUserOpenHelper(Context context, String name) {
        super(context, name);
    }

    public QWUserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {

        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        try {
            // Unlike DaoMaster.OpenHelper, this passes true, so a table that is already present
            // does not make creation fail.
            DaoMaster.createAllTables(db, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Only upgrades add tables; tables that already exist are left as they are.
        if (oldVersion < newVersion) {
            try {
                DaoMaster.createAllTables(db, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
