/*
 * Schema hooks for the timetable database. Creation drops any existing tables and then creates
 * them all. Upgrades run a per-version loop that changes nothing, and downgrades defer to the
 * parent before walking versions downward.
 */
package com.evdanix.duia_timetable.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.duia_timetable.dao.DaoMaster2;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster2.SchemaOpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster2.dropAllTables(db, true);
        DaoMaster2.createAllTables(db, false);
        Log.d("", "MyOpenHelper,onCreate");
    }  //数据库第一次加载

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 逐版本升级，目前各版本无需迁移
        for (int i = oldVersion + 1; i <= newVersion; i++) {
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);

        if (oldVersion != 0) { //解决数据库降级
            // For a downgrade from 5 to 3 the loop visits 5 and then 4.
            for (int i = oldVersion; i > newVersion; i--) {
            }
        }
    }
}
