/*
 * Reads and writes courseware/textbook download tasks through the greenDAO TextDownTaskInfoDao
 * obtained from DbHelp's session. Writes either insert or update a row depending on whether the
 * task already has an id. The queries select tasks by state together with type, class, course or
 * file path. The state codes used are 5 for finished, 1 for downloading and 0 for waiting.
 */
package com.evdanix.textdown.utils;

import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

/**
 * Courseware/textbook download tasks in the database. A finished task (state 5) is "downed"; any
 * other state is "downing".
 */
public class DbDownUtil {
    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance from any
     * thread.
     */
    private static volatile DbDownUtil db;

    private DbDownUtil() {
    }

    public static DbDownUtil getInstance() {
        if (db == null) {
            synchronized (DbDownUtil.class) {
                if (db == null) {
                    db = new DbDownUtil();
                }
            }
        }
        return db;
    }

    /**
     * The DAO is looked up on each call rather than cached here.
     */
    private TextDownTaskInfoDao dao() {
        return DbHelp.getInstance().getDaoSession().getTextDownTaskInfoDao();
    }

    public void save(TextDownTaskInfo info) {
        // insertOrReplace inserts a row when the id is null and the DAO then stores the new id in
        // the task. With an id, it replaces the existing row.
        dao().insertOrReplace(info);
    }

    public void update(TextDownTaskInfo info) {
        // A task without an id has no row yet, so a plain update would match nothing; it is
        // inserted instead.
        if (info.getId() == null) {
            save(info);
        } else {
            dao().update(info);
        }
    }

    public void deleteDowninfo(TextDownTaskInfo info) {
        // An unsaved task has no row, so nothing is deleted.
        if (info.getId() != null) {
            dao().deleteByKey(info.getId());
        }
    }

    public List<TextDownTaskInfo> queryDowningAll() {
        // notEq(5) selects every unfinished state, 0 to 4.
        return dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.StateInte.notEq(5)).list();
    }

    public List<TextDownTaskInfo> queryDownedAll() {
        return dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.StateInte.eq(5)).list();
    }

    /**
     * Only downType and the unfinished state are filtered; no class id is used.
     */
    public List<TextDownTaskInfo> queryDowningbyClassIdAndDowntype(int downType) {
        return dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.DownType.eq(downType),
                        TextDownTaskInfoDao.Properties.StateInte.notEq(5)).list();
    }

    public List<TextDownTaskInfo> queryDownEdbyClassIdAndDowntype(int classId, int downType) {
        return dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.ClassId.eq(classId),
                        TextDownTaskInfoDao.Properties.DownType.eq(downType),
                        TextDownTaskInfoDao.Properties.StateInte.eq(5)).list();
    }

    public List<TextDownTaskInfo> queryDowningbyCourseId(Long courseId, int downType) {
        return dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.CourseId.eq(courseId),
                        TextDownTaskInfoDao.Properties.DownType.eq(downType),
                        TextDownTaskInfoDao.Properties.StateInte.notEq(5)).list();
    }

    public List<TextDownTaskInfo> queryDowningbyCourseIdandClassId(int classId, long courseId, int downType) {
        return dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.ClassId.eq(classId),
                        TextDownTaskInfoDao.Properties.CourseId.eq(courseId),
                        TextDownTaskInfoDao.Properties.DownType.eq(downType),
                        TextDownTaskInfoDao.Properties.StateInte.notEq(5)).list();
    }

    /** The unfinished task writing to this file, or null. */
    public TextDownTaskInfo queryDowningByFilepath(String filepath) {
        // When several unfinished rows share the path, the first one returned is used.
        List<TextDownTaskInfo> list = dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.Filepath.eq(filepath),
                        TextDownTaskInfoDao.Properties.StateInte.notEq(5)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Only tasks of this type in state 1 are returned.
     */
    public List<TextDownTaskInfo> checkIshavaDowningInfoTypeDowning(int downType) {
        return dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.DownType.eq(downType),
                        TextDownTaskInfoDao.Properties.StateInte.eq(1)).list();
    }

    /**
     * Only tasks of this type in state 0 are returned.
     */
    public List<TextDownTaskInfo> checkIshavaDowningInfoTypeWaiting(int downType) {
        return dao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.DownType.eq(downType),
                        TextDownTaskInfoDao.Properties.StateInte.eq(0)).list();
    }
}
