/*
 * Maps VideoRecordingBean objects to rows of the VIDEO_RECORDING_BEAN table for greenDAO.
 * Properties lists fourteen columns by ordinal, and createTable declares them in that same order.
 * The two bindValues overloads write an entity into statement parameters and the readEntity
 * methods read a cursor row back, all keyed to those ordinals. The primary key is the "_id" column
 * held in classScheduleCourseId, not the ID column; readKey, getKey, hasKey and
 * updateKeyAfterInsert all work on that field. Adding or moving a column means changing every one
 * of these places in step.
 */
package com.evdanix.duia_timetable.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.duia_timetable.model.VideoRecordingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_RECORDING_BEAN".
 */
public class VideoRecordingBeanDao extends AbstractDao<VideoRecordingBean, Long> {

    public static final String TABLENAME = "VIDEO_RECORDING_BEAN";

    /**
     * Properties of entity VideoRecordingBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to the plain nullable ID column; the false argument marks it as not the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property StudentId = new Property(1, int.class, "studentId", false, "STUDENT_ID");
        public final static Property ClassId = new Property(2, int.class, "classId", false, "CLASS_ID");
        /**
         * The only property flagged as primary key; it maps to the "_id" column, so loads and
         * deletes by key go through classScheduleCourseId.
         */
        public final static Property ClassScheduleCourseId = new Property(3, Long.class, "classScheduleCourseId", true, "_id");
        public final static Property Progress = new Property(4, int.class, "progress", false, "PROGRESS");
        public final static Property VideoLength = new Property(5, int.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property MaxProgress = new Property(6, int.class, "maxProgress", false, "MAX_PROGRESS");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property ClassNo = new Property(9, String.class, "classNo", false, "CLASS_NO");
        public final static Property ChapterName = new Property(10, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CourseName = new Property(11, String.class, "courseName", false, "COURSE_NAME");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property NeedUpload = new Property(12, boolean.class, "needUpload", false, "NEED_UPLOAD");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
    }


    public VideoRecordingBeanDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals, because readEntity reads by position:
        // column n of a row is cursor offset + n. Boxed and String fields get plain nullable
        // columns, and primitive fields get NOT NULL ones. "_id" is INTEGER PRIMARY KEY, which in
        // SQLite aliases the rowid, so inserting it as NULL lets SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_RECORDING_BEAN\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 1: studentId
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 2: classId
                "\"_id\" INTEGER PRIMARY KEY ," + // 3: classScheduleCourseId
                "\"PROGRESS\" INTEGER NOT NULL ," + // 4: progress
                "\"VIDEO_LENGTH\" INTEGER NOT NULL ," + // 5: videoLength
                "\"MAX_PROGRESS\" INTEGER NOT NULL ," + // 6: maxProgress
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"TITLE\" TEXT," + // 8: title
                "\"CLASS_NO\" TEXT," + // 9: classNo
                "\"CHAPTER_NAME\" TEXT," + // 10: chapterName
                "\"COURSE_NAME\" TEXT," + // 11: courseName
                "\"NEED_UPLOAD\" INTEGER NOT NULL ," + // 12: needUpload
                "\"TYPE\" INTEGER NOT NULL );"); // 13: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_RECORDING_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoRecordingBean entity) {
        // Clearing comes first because null fields are skipped below. A reused statement would
        // otherwise keep the previous entity's value in that slot, while a cleared slot binds as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, so property ordinal n binds at n + 1: ID (ordinal 0)
            // at 1, classScheduleCourseId (3) at 4, type (13) at 14.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());
 
        Long classScheduleCourseId = entity.getClassScheduleCourseId();
        if (classScheduleCourseId != null) {
            // When null, the key stays unbound and goes in as NULL, so SQLite picks a row id,
            // which updateKeyAfterInsert then copies back into the entity.
            stmt.bindLong(4, classScheduleCourseId);
        }
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getVideoLength());
        stmt.bindLong(7, entity.getMaxProgress());
        stmt.bindLong(8, entity.getUpdateTime());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(10, classNo);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(11, chapterName);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(12, courseName);
        }
        // needUpload true binds 1 and false binds 0; readEntity turns any nonzero value back into
        // true.
        stmt.bindLong(13, entity.getNeedUpload() ? 1L: 0L);
        stmt.bindLong(14, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoRecordingBean entity) {
        // Same bindings as the DatabaseStatement overload, for the raw SQLiteStatement path; both
        // must keep identical indexes and order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());
 
        Long classScheduleCourseId = entity.getClassScheduleCourseId();
        if (classScheduleCourseId != null) {
            stmt.bindLong(4, classScheduleCourseId);
        }
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getVideoLength());
        stmt.bindLong(7, entity.getMaxProgress());
        stmt.bindLong(8, entity.getUpdateTime());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(10, classNo);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(11, chapterName);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(12, courseName);
        }
        stmt.bindLong(13, entity.getNeedUpload() ? 1L: 0L);
        stmt.bindLong(14, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at ordinal 3, so it is read at offset + 3. Offset is where this entity's
        // columns start in the cursor row; with offset 0, "_id" is column 3.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public VideoRecordingBean readEntity(Cursor cursor, int offset) {
        // Arguments go to the VideoRecordingBean constructor in ordinal order. The isNull guards
        // keep SQL NULL as Java null for the boxed and String fields, while NOT NULL columns are
        // read straight into primitives.
        VideoRecordingBean entity = new VideoRecordingBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // studentId
            cursor.getInt(offset + 2), // classId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // classScheduleCourseId
            cursor.getInt(offset + 4), // progress
            cursor.getInt(offset + 5), // videoLength
            cursor.getInt(offset + 6), // maxProgress
            cursor.getLong(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // classNo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // chapterName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // courseName
            cursor.getShort(offset + 12) != 0, // needUpload
            cursor.getInt(offset + 13) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoRecordingBean entity, int offset) {
        // Fills an existing entity from the row instead of allocating one, using the same offsets
        // and null rules as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentId(cursor.getInt(offset + 1));
        entity.setClassId(cursor.getInt(offset + 2));
        entity.setClassScheduleCourseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setVideoLength(cursor.getInt(offset + 5));
        entity.setMaxProgress(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClassNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChapterName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNeedUpload(cursor.getShort(offset + 12) != 0);
        entity.setType(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoRecordingBean entity, long rowId) {
        // rowId is the id SQLite reported for the insert; since "_id" aliases the rowid, it equals
        // the key, so it is written into classScheduleCourseId and returned as the key.
        entity.setClassScheduleCourseId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoRecordingBean entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getClassScheduleCourseId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table in place.
        return true;
    }
    
    @Override
    public boolean hasKey(VideoRecordingBean entity) {
        // An entity with no classScheduleCourseId counts as not yet stored; unlike getKey, this
        // expects a non-null entity.
        return entity.getClassScheduleCourseId() != null;
    }
}
