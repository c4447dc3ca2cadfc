/*
 * Lazily opens the course_timetable.db database once, through DbOpenHelper on a writable
 * connection, and keeps a single greenDAO session that every caller shares.
 */
package com.evdanix.duia_timetable.data;

import com.evdanix.duia_timetable.dao.DaoMaster2;
import com.evdanix.duia_timetable.dao.DaoSession2;
import com.evdanix.tool_core.helper.AppContext;

public class DaoManager {
    private static volatile DaoManager instance;
    private static DaoSession2 dao;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    DbOpenHelper openHelper = new DbOpenHelper(AppContext.getContext(), "course_timetable.db");
                    DaoMaster2 master = new DaoMaster2(openHelper.getWritableDb());
                    // The session is stored before the volatile instance is published, so any
                    // thread that gets the instance through getInstance also sees the session.
                    dao = master.newSession();
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public DaoSession2 getDao() {
        return dao;
    }


}
