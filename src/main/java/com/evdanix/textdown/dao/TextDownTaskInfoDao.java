/*
 * Maps TextDownTaskInfo objects to rows of the TEXT_DOWN_TASK_INFO table for greenDAO's
 * AbstractDao, keyed by the Long id. greenDAO calls bindValues to write an entity into an insert
 * or update statement. It calls readKey and readEntity to turn a cursor row back into an entity.
 * After an insert it calls updateKeyAfterInsert to store the new row id. The Properties ordinals,
 * the CREATE TABLE column order, the bind indexes and the cursor offsets all describe the same ten
 * columns in the same order, so a change to one must be made in all of them.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_DOWN_TASK_INFO".
 */
public class TextDownTaskInfoDao extends AbstractDao<TextDownTaskInfo, Long> {

    public static final String TABLENAME = "TEXT_DOWN_TASK_INFO";

    /**
     * Each Property's ordinal is its column's position in the table and its cursor offset from the
     * start of the row; its bind index in bindValues is the ordinal plus one. Id is the only
     * primary-key property and maps to the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownUrl = new Property(1, String.class, "downUrl", false, "DOWN_URL");
        public final static Property DownType = new Property(2, int.class, "downType", false, "DOWN_TYPE");
        public final static Property StateInte = new Property(3, int.class, "stateInte", false, "STATE_INTE");
        public final static Property ReadLength = new Property(4, long.class, "readLength", false, "READ_LENGTH");
        public final static Property CountLength = new Property(5, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property Filepath = new Property(6, String.class, "filepath", false, "FILEPATH");
        public final static Property CourseName = new Property(7, String.class, "courseName", false, "COURSE_NAME");
        public final static Property ClassId = new Property(8, int.class, "classId", false, "CLASS_ID");
        public final static Property CourseId = new Property(9, long.class, "courseId", false, "COURSE_ID");
    }

    public TextDownTaskInfoDao(DaoConfig config) {
        super(config);
    }

    public TextDownTaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it against a database that already has the table does not raise an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, while id and the three String columns
        // may be NULL. The order here must match the Property ordinals above.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_TASK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DOWN_URL\" TEXT," + // 1: downUrl
                "\"DOWN_TYPE\" INTEGER NOT NULL," + // 2: downType
                "\"STATE_INTE\" INTEGER NOT NULL," + // 3: stateInte
                "\"READ_LENGTH\" INTEGER NOT NULL," + // 4: readLength
                "\"COUNT_LENGTH\" INTEGER NOT NULL," + // 5: countLength
                "\"FILEPATH\" TEXT," + // 6: filepath
                "\"COURSE_NAME\" TEXT," + // 7: courseName
                "\"CLASS_ID\" INTEGER NOT NULL," + // 8: classId
                "\"COURSE_ID\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_TASK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownTaskInfo entity) {
        // Clearing is needed because a null field below is skipped rather than bound; without it
        // the value left from an earlier entity would be written in its place.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unset id leaves parameter 1 as NULL, so the AUTOINCREMENT primary key gets a fresh
        // row id from SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(2, downUrl);
        }
        // Primitive fields are always bound, so a task that was never given a type or state is
        // stored as 0.
        stmt.bindLong(3, entity.getDownType());
        stmt.bindLong(4, entity.getStateInte());
        stmt.bindLong(5, entity.getReadLength());
        stmt.bindLong(6, entity.getCountLength());
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(7, filepath);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(8, courseName);
        }
        stmt.bindLong(9, entity.getClassId());
        stmt.bindLong(10, entity.getCourseId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownTaskInfo entity) {
        // Same binding as the DatabaseStatement overload above, for Android's own statement type;
        // the two must stay identical in indexes and null handling.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(2, downUrl);
        }
        stmt.bindLong(3, entity.getDownType());
        stmt.bindLong(4, entity.getStateInte());
        stmt.bindLong(5, entity.getReadLength());
        stmt.bindLong(6, entity.getCountLength());
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(7, filepath);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(8, courseName);
        }
        stmt.bindLong(9, entity.getClassId());
        stmt.bindLong(10, entity.getCourseId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's columns begin in the cursor row; it is 0 for a
        // plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TextDownTaskInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Nullable columns are checked with isNull first, and
        // NOT NULL columns are read directly. With offset 0, id comes from column 0 and courseId
        // from column 9.
        TextDownTaskInfo entity = new TextDownTaskInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downUrl
            cursor.getInt(offset + 2), // downType
            cursor.getInt(offset + 3), // stateInte
            cursor.getLong(offset + 4), // readLength
            cursor.getLong(offset + 5), // countLength
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // filepath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // courseName
            cursor.getInt(offset + 8), // classId
            cursor.getLong(offset + 9) // courseId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextDownTaskInfo entity, int offset) {
        // Refills an existing object in place. The listener and onCheck fields have no column and
        // keep their in-memory values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownType(cursor.getInt(offset + 2));
        entity.setStateInte(cursor.getInt(offset + 3));
        entity.setReadLength(cursor.getLong(offset + 4));
        entity.setCountLength(cursor.getLong(offset + 5));
        entity.setFilepath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCourseName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassId(cursor.getInt(offset + 8));
        entity.setCourseId(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextDownTaskInfo entity, long rowId) {
        // Storing the SQLite row id in the entity means later update, delete-by-key and equals
        // calls see the saved row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextDownTaskInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextDownTaskInfo entity) {
        // Unlike getKey, this dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on entities of this table.
        return true;
    }

}
