/*
 * Maps DownTaskEntity objects to rows of DOWN_TASK_ENTITY, keyed by the fileName text rather than
 * by a numeric id. Properties fixes each field's position: ordinal n is cursor column offset+n in
 * both readEntity methods and bind index n+1 in both bindValues methods. All four methods and
 * createTable must therefore list the columns in the same order. Inserts and updates pass the
 * entity through bindValues, loads go through readKey and readEntity, and the key methods let
 * AbstractDao cache and find entities by file name.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.DownTaskEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWN_TASK_ENTITY".
 */
public class DownTaskEntityDao extends AbstractDao<DownTaskEntity, String> {

    public static final String TABLENAME = "DOWN_TASK_ENTITY";

    /**
     * Property objects let queries name columns; for example, Properties.Status.eq(1) builds a
     * condition on STATUS. The fourth constructor argument marks FileName as the only primary key.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key, so this string is both the row's identity and the key the
         * identity scope caches by. Two tasks with the same file name map to one row.
         */
        public final static Property FileName = new Property(0, String.class, "fileName", true, "FILE_NAME");
        public final static Property DownType = new Property(1, int.class, "downType", false, "DOWN_TYPE");
        public final static Property SkuId = new Property(2, String.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(3, String.class, "skuName", false, "SKU_NAME");
        public final static Property ClassID = new Property(4, String.class, "classID", false, "CLASS_ID");
        public final static Property ClassName = new Property(5, String.class, "className", false, "CLASS_NAME");
        public final static Property ClassImg = new Property(6, String.class, "classImg", false, "CLASS_IMG");
        public final static Property ClassArg1 = new Property(7, int.class, "classArg1", false, "CLASS_ARG1");
        /**
         * One of three long columns, together with Start and End. It is read with getLong, so
         * values above int range are kept.
         */
        public final static Property CourseId = new Property(8, long.class, "courseId", false, "COURSE_ID");
        public final static Property VideoId = new Property(9, String.class, "videoId", false, "VIDEO_ID");
        public final static Property RoomId = new Property(10, String.class, "roomId", false, "ROOM_ID");
        public final static Property DownUrl = new Property(11, String.class, "downUrl", false, "DOWN_URL");
        public final static Property ChapterName = new Property(12, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(13, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property CourseName = new Property(14, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseOrder = new Property(15, int.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property Status = new Property(16, int.class, "status", false, "STATUS");
        /**
         * Underscores in the field names carry into the column names VIDEO_VIDEO_LENGTH and
         * VIDEO_PLAYER_TYPE. The length is held as TEXT, so SQL comparisons and ORDER BY on it
         * work on strings, not numbers.
         */
        public final static Property Video_videoLength = new Property(17, String.class, "video_videoLength", false, "VIDEO_VIDEO_LENGTH");
        public final static Property Video_player_type = new Property(18, String.class, "video_player_type", false, "VIDEO_PLAYER_TYPE");
        public final static Property FilePath = new Property(19, String.class, "filePath", false, "FILE_PATH");
        /**
         * Start and End are stored in NOT NULL INTEGER columns, so an unset value reads back as 0
         * rather than null.
         */
        public final static Property Start = new Property(20, long.class, "start", false, "START");
        public final static Property End = new Property(21, long.class, "end", false, "END");
    }

    public DownTaskEntityDao(DaoConfig config) {
        super(config);
    }

    public DownTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if the table exists; with false it
        // throws, and DaoMaster's onCreate relies on that on a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become INTEGER NOT NULL columns and String fields become TEXT.
        // FILE_NAME alone is the primary key and is declared NOT NULL, so inserting a row with a
        // null file name fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_TASK_ENTITY\" (" + //
                "\"FILE_NAME\" TEXT PRIMARY KEY NOT NULL," + // 0: fileName
                "\"DOWN_TYPE\" INTEGER NOT NULL," + // 1: downType
                "\"SKU_ID\" TEXT," + // 2: skuId
                "\"SKU_NAME\" TEXT," + // 3: skuName
                "\"CLASS_ID\" TEXT," + // 4: classID
                "\"CLASS_NAME\" TEXT," + // 5: className
                "\"CLASS_IMG\" TEXT," + // 6: classImg
                "\"CLASS_ARG1\" INTEGER NOT NULL," + // 7: classArg1
                "\"COURSE_ID\" INTEGER NOT NULL," + // 8: courseId
                "\"VIDEO_ID\" TEXT," + // 9: videoId
                "\"ROOM_ID\" TEXT," + // 10: roomId
                "\"DOWN_URL\" TEXT," + // 11: downUrl
                "\"CHAPTER_NAME\" TEXT," + // 12: chapterName
                "\"CHAPTER_ORDER\" INTEGER NOT NULL," + // 13: chapterOrder
                "\"COURSE_NAME\" TEXT," + // 14: courseName
                "\"COURSE_ORDER\" INTEGER NOT NULL," + // 15: courseOrder
                "\"STATUS\" INTEGER NOT NULL," + // 16: status
                "\"VIDEO_VIDEO_LENGTH\" TEXT," + // 17: video_videoLength
                "\"VIDEO_PLAYER_TYPE\" TEXT," + // 18: video_player_type
                "\"FILE_PATH\" TEXT," + // 19: filePath
                "\"START\" INTEGER NOT NULL," + // 20: start
                "\"END\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws; DevOpenHelper passes true when it
        // upgrades.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownTaskEntity entity) {
        // A statement can be bound again for the next entity, and a null String below is skipped
        // rather than bound. Clearing first turns every skipped parameter into NULL instead of
        // leaving the previous entity's value.
        stmt.clearBindings();
        String fileName = entity.getFileName();
        // Index 1 holds the key. A null file name leaves it NULL, which the NOT NULL primary key
        // rejects on insert.
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }
        // Primitive getters are always bound, so downType, classArg1, courseId, both order
        // columns, status, start and end are never NULL in a row.
        stmt.bindLong(2, entity.getDownType());
        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(3, skuId);
        }
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(4, skuName);
        }
        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(5, classID);
        }
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(7, classImg);
        }
        // Indexes 8 and 9 follow ordinals 7 and 8, because the bind index is always the ordinal
        // plus one. Adding a column therefore means renumbering every later bind here, in the
        // other overload and in both readEntity methods.
        stmt.bindLong(8, entity.getClassArg1());
        stmt.bindLong(9, entity.getCourseId());
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(10, videoId);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(11, roomId);
        }
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(12, downUrl);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(13, chapterName);
        }
        stmt.bindLong(14, entity.getChapterOrder());
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(15, courseName);
        }
        stmt.bindLong(16, entity.getCourseOrder());
        stmt.bindLong(17, entity.getStatus());
        String video_videoLength = entity.getVideo_videoLength();
        if (video_videoLength != null) {
            stmt.bindString(18, video_videoLength);
        }
        String video_player_type = entity.getVideo_player_type();
        if (video_player_type != null) {
            stmt.bindString(19, video_player_type);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(20, filePath);
        }
        stmt.bindLong(21, entity.getStart());
        // Index 22 is the last of the 22 columns. An update statement binds its key after these,
        // at index 23, so the column count decides where the key goes.
        stmt.bindLong(22, entity.getEnd());
    }

    /**
     * Holds the same bindings as the DatabaseStatement overload, written for Android's
     * SQLiteStatement. The two overloads must change together, or rows written through one path
     * would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownTaskEntity entity) {
        stmt.clearBindings();
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }
        stmt.bindLong(2, entity.getDownType());
        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(3, skuId);
        }
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(4, skuName);
        }
        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(5, classID);
        }
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(7, classImg);
        }
        stmt.bindLong(8, entity.getClassArg1());
        stmt.bindLong(9, entity.getCourseId());
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(10, videoId);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(11, roomId);
        }
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(12, downUrl);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(13, chapterName);
        }
        stmt.bindLong(14, entity.getChapterOrder());
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(15, courseName);
        }
        stmt.bindLong(16, entity.getCourseOrder());
        stmt.bindLong(17, entity.getStatus());
        String video_videoLength = entity.getVideo_videoLength();
        if (video_videoLength != null) {
            stmt.bindString(18, video_videoLength);
        }
        String video_player_type = entity.getVideo_player_type();
        if (video_player_type != null) {
            stmt.bindString(19, video_player_type);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(20, filePath);
        }
        stmt.bindLong(21, entity.getStart());
        stmt.bindLong(22, entity.getEnd());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the file name, so AbstractDao can check its identity scope
        // before building a whole entity. A NULL in that column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownTaskEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes the 22 values by position in ordinal order. offset is nonzero when
        // this table's columns follow another table's columns in a joined cursor; for example,
        // with offset 5, status is read from column 21.
        DownTaskEntity entity = new DownTaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileName
            cursor.getInt(offset + 1), // downType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // skuId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // skuName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // className
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // classImg
            cursor.getInt(offset + 7), // classArg1
            cursor.getLong(offset + 8), // courseId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // roomId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // downUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // chapterName
            cursor.getInt(offset + 13), // chapterOrder
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // courseName
            cursor.getInt(offset + 15), // courseOrder
            cursor.getInt(offset + 16), // status
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // video_videoLength
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // video_player_type
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // filePath
            cursor.getLong(offset + 20), // start
            cursor.getLong(offset + 21) // end
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownTaskEntity entity, int offset) {
        // Overwrites every field of an existing object from the row, so a cached instance can be
        // refreshed without creating a new one.
        entity.setFileName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDownType(cursor.getInt(offset + 1));
        entity.setSkuId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSkuName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassArg1(cursor.getInt(offset + 7));
        entity.setCourseId(cursor.getLong(offset + 8));
        entity.setVideoId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRoomId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDownUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChapterName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChapterOrder(cursor.getInt(offset + 13));
        entity.setCourseName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCourseOrder(cursor.getInt(offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
        entity.setVideo_videoLength(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVideo_player_type(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFilePath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStart(cursor.getLong(offset + 20));
        entity.setEnd(cursor.getLong(offset + 21));
    }

    @Override
    protected final String updateKeyAfterInsert(DownTaskEntity entity, long rowId) {
        // The key is the file name the caller chose, so SQLite's rowId is ignored and the entity
        // keeps the key it was inserted with.
        return entity.getFileName();
    }

    @Override
    public String getKey(DownTaskEntity entity) {
        // Returns a null key for a null entity instead of throwing, unlike hasKey below.
        if (entity != null) {
            return entity.getFileName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownTaskEntity entity) {
        // Returns false only for a null file name, in which case AbstractDao.save inserts instead
        // of updating. A null entity throws NullPointerException.
        return entity.getFileName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
