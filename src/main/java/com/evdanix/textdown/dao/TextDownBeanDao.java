/*
 * Maps TextDownBean objects to rows of TEXT_DOWN_BEAN, using an auto-incremented numeric _id as
 * the key. Each Properties ordinal n is read from cursor column offset+n and bound at index n+1,
 * and createTable declares the columns in that same order, so the four row methods and the table
 * must change together. An insert binds the bean, possibly with a null id, and
 * updateKeyAfterInsert copies the new row id into the bean, so later saves become updates.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.TextDownBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_DOWN_BEAN".
 */
public class TextDownBeanDao extends AbstractDao<TextDownBean, Long> {

    public static final String TABLENAME = "TEXT_DOWN_BEAN";

    /**
     * Property objects name columns for queries; for example, Properties.DownState.eq(1) matches
     * DOWN_STATE = 1. Id is the only property flagged as primary key, and it maps to the column
     * _id instead of an upper-case name.
     */
    public static class Properties {
        /**
         * Declared as Long rather than long, so a key can be absent before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
        public final static Property ClassId = new Property(2, int.class, "classId", false, "CLASS_ID");
        public final static Property Classtype = new Property(3, int.class, "classtype", false, "CLASSTYPE");
        public final static Property Classname = new Property(4, String.class, "classname", false, "CLASSNAME");
        public final static Property ClassImg = new Property(5, String.class, "classImg", false, "CLASS_IMG");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property CourseName = new Property(7, String.class, "courseName", false, "COURSE_NAME");
        public final static Property ChapterName = new Property(8, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(9, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property ChapterNameSource = new Property(10, String.class, "chapterNameSource", false, "CHAPTER_NAME_SOURCE");
        public final static Property ChapterId = new Property(11, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property DownUrl = new Property(12, String.class, "downUrl", false, "DOWN_URL");
        public final static Property Filepath = new Property(13, String.class, "filepath", false, "FILEPATH");
        public final static Property DownType = new Property(14, int.class, "downType", false, "DOWN_TYPE");
        public final static Property DownState = new Property(15, int.class, "downState", false, "DOWN_STATE");
        public final static Property OnCheck = new Property(16, int.class, "onCheck", false, "ON_CHECK");
        public final static Property PackId = new Property(17, int.class, "packId", false, "PACK_ID");
        public final static Property CoverUrl = new Property(18, String.class, "coverUrl", false, "COVER_URL");
        /**
         * The -1 unopened marker fits in INTEGER NOT NULL and is read back unchanged by getInt.
         */
        public final static Property MaxReadPageNum = new Property(19, int.class, "maxReadPageNum", false, "MAX_READ_PAGE_NUM");
        public final static Property LastReadPageNum = new Property(20, int.class, "lastReadPageNum", false, "LAST_READ_PAGE_NUM");
        public final static Property TotalPageNum = new Property(21, int.class, "totalPageNum", false, "TOTAL_PAGE_NUM");
    }

    public TextDownBeanDao(DaoConfig config) {
        super(config);
    }

    public TextDownBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, nothing happens if the table already exists; with false, as DaoMaster's
        // onCreate passes, an existing table makes the statement throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, which SQLite treats as an alias of rowid.
        // Binding NULL there makes SQLite choose an id larger than any used before in this table,
        // and the rowId an insert returns equals _id.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL," + // 1: courseId
                "\"CLASS_ID\" INTEGER NOT NULL," + // 2: classId
                "\"CLASSTYPE\" INTEGER NOT NULL," + // 3: classtype
                "\"CLASSNAME\" TEXT," + // 4: classname
                "\"CLASS_IMG\" TEXT," + // 5: classImg
                "\"TITLE\" TEXT," + // 6: title
                "\"COURSE_NAME\" TEXT," + // 7: courseName
                "\"CHAPTER_NAME\" TEXT," + // 8: chapterName
                "\"CHAPTER_ORDER\" INTEGER NOT NULL," + // 9: chapterOrder
                "\"CHAPTER_NAME_SOURCE\" TEXT," + // 10: chapterNameSource
                "\"CHAPTER_ID\" INTEGER NOT NULL," + // 11: chapterId
                "\"DOWN_URL\" TEXT," + // 12: downUrl
                "\"FILEPATH\" TEXT," + // 13: filepath
                "\"DOWN_TYPE\" INTEGER NOT NULL," + // 14: downType
                "\"DOWN_STATE\" INTEGER NOT NULL," + // 15: downState
                "\"ON_CHECK\" INTEGER NOT NULL," + // 16: onCheck
                "\"PACK_ID\" INTEGER NOT NULL," + // 17: packId
                "\"COVER_URL\" TEXT," + // 18: coverUrl
                "\"MAX_READ_PAGE_NUM\" INTEGER NOT NULL," + // 19: maxReadPageNum
                "\"LAST_READ_PAGE_NUM\" INTEGER NOT NULL," + // 20: lastReadPageNum
                "\"TOTAL_PAGE_NUM\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true, so an upgrade on a database that lacks this table does not
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownBean entity) {
        // The same statement may be bound again for another bean. Clearing first ensures that any
        // skipped null String becomes NULL rather than the earlier bean's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new _id. A set id is inserted
        // with that exact value, which clashes with an existing row unless the insert is an
        // insert-or-replace.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Every int and long field is bound unconditionally, so a default of 0 is written as 0,
        // not NULL.
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClassId());
        stmt.bindLong(4, entity.getClasstype());
        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(5, classname);
        }
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(8, courseName);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getChapterOrder());
        String chapterNameSource = entity.getChapterNameSource();
        if (chapterNameSource != null) {
            stmt.bindString(11, chapterNameSource);
        }
        stmt.bindLong(12, entity.getChapterId());
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(13, downUrl);
        }
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(14, filepath);
        }
        stmt.bindLong(15, entity.getDownType());
        stmt.bindLong(16, entity.getDownState());
        stmt.bindLong(17, entity.getOnCheck());
        stmt.bindLong(18, entity.getPackId());
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(19, coverUrl);
        }
        // Indexes 20 to 22 hold the three page counters; for example, MaxReadPageNum has ordinal
        // 19 and therefore index 20.
        stmt.bindLong(20, entity.getMaxReadPageNum());
        stmt.bindLong(21, entity.getLastReadPageNum());
        stmt.bindLong(22, entity.getTotalPageNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClassId());
        stmt.bindLong(4, entity.getClasstype());
        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(5, classname);
        }
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(8, courseName);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getChapterOrder());
        String chapterNameSource = entity.getChapterNameSource();
        if (chapterNameSource != null) {
            stmt.bindString(11, chapterNameSource);
        }
        stmt.bindLong(12, entity.getChapterId());
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(13, downUrl);
        }
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(14, filepath);
        }
        stmt.bindLong(15, entity.getDownType());
        stmt.bindLong(16, entity.getDownState());
        stmt.bindLong(17, entity.getOnCheck());
        stmt.bindLong(18, entity.getPackId());
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(19, coverUrl);
        }
        stmt.bindLong(20, entity.getMaxReadPageNum());
        stmt.bindLong(21, entity.getLastReadPageNum());
        stmt.bindLong(22, entity.getTotalPageNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, so the identity scope can return a cached bean for that key
        // before the other 21 columns are read. A NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TextDownBean readEntity(Cursor cursor, int offset) {
        // The values are passed by position to the 22-argument constructor. With offset 0, for
        // example, column 15 becomes downState and column 19 becomes maxReadPageNum.
        TextDownBean entity = new TextDownBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // courseId
            cursor.getInt(offset + 2), // classId
            cursor.getInt(offset + 3), // classtype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classImg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // courseName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapterName
            cursor.getInt(offset + 9), // chapterOrder
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // chapterNameSource
            cursor.getInt(offset + 11), // chapterId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // downUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filepath
            cursor.getInt(offset + 14), // downType
            cursor.getInt(offset + 15), // downState
            cursor.getInt(offset + 16), // onCheck
            cursor.getInt(offset + 17), // packId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // coverUrl
            cursor.getInt(offset + 19), // maxReadPageNum
            cursor.getInt(offset + 20), // lastReadPageNum
            cursor.getInt(offset + 21) // totalPageNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextDownBean entity, int offset) {
        // Sets all 22 fields, including id, on an existing bean, so a cached instance can be
        // reloaded in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setClassId(cursor.getInt(offset + 2));
        entity.setClasstype(cursor.getInt(offset + 3));
        entity.setClassname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCourseName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterOrder(cursor.getInt(offset + 9));
        entity.setChapterNameSource(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChapterId(cursor.getInt(offset + 11));
        entity.setDownUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilepath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDownType(cursor.getInt(offset + 14));
        entity.setDownState(cursor.getInt(offset + 15));
        entity.setOnCheck(cursor.getInt(offset + 16));
        entity.setPackId(cursor.getInt(offset + 17));
        entity.setCoverUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMaxReadPageNum(cursor.getInt(offset + 19));
        entity.setLastReadPageNum(cursor.getInt(offset + 20));
        entity.setTotalPageNum(cursor.getInt(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextDownBean entity, long rowId) {
        // Because _id aliases rowid, the rowId SQLite returns is the new key. Writing it into the
        // bean keeps the object and the row in step; for example, the first insert into an empty
        // table gives id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextDownBean entity) {
        // Returns a null key for a null entity instead of throwing, unlike hasKey below.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextDownBean entity) {
        // A null id makes AbstractDao.save insert the bean. Otherwise save updates it, rewriting
        // all 22 columns of the row whose _id matches; a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
