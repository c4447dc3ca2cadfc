/*
 * Defines the version-1 schema for the tables behind LessonDao and VideoRecordingBeanDao. Static
 * helpers create or drop both tables, and the open helper creates them on a fresh database. The
 * constructor registers both DAO classes so that newSession can hand their configs to a
 * DaoSession2.
 */
package com.evdanix.duia_timetable.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster2 extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Pass ifNotExists true when the tables may already be present; with false, SQLite raises
        // an error on a table that exists.
        LessonDao.createTable(db, ifNotExists);
        VideoRecordingBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LessonDao.dropTable(db, ifExists);
        VideoRecordingBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            // Schema version 1, the same number the DaoMaster2 constructor passes to its
            // superclass.
            super(context, name, 1);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Runs when the database file is first created, so no table exists yet and false is
            // used.
            createAllTables(db, false);
        }
    }

    public DaoMaster2(Database db) {
        super(db, 1);
        // Each registration adds a DaoConfig to daoConfigMap; DaoSession2 looks both classes up in
        // that map, so a DAO left out here would give it a null config.
        registerDaoClass(LessonDao.class);
        registerDaoClass(VideoRecordingBeanDao.class);
    }
    
    public DaoSession2 newSession() {
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession2 newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }
    
}
