/*
 * Stores Lesson objects in the LESSON table through greenDAO's AbstractDao, keyed by a nullable
 * Long id. Each Properties entry has an ordinal that serves three roles: it is the column's
 * position in createTable, the cursor offset read in readEntity, and, plus one, the bind index
 * used in bindValues. For that reason these lists must change together. Writes go through
 * bindValues and reads go through readKey and the two readEntity overloads; after an insert,
 * updateKeyAfterInsert copies the SQLite row id back into the entity. Primitive fields map to
 * INTEGER NOT NULL columns and are always bound, while String fields map to nullable TEXT columns
 * and are bound only when non-null.
 */
package com.evdanix.duia_timetable.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.duia_timetable.model.Lesson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long so that a Lesson whose id is null can be inserted and then have its key
 * filled from the row id; getKey and hasKey both read getId.
 */
public class LessonDao extends AbstractDao<Lesson, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable, which write the name out
     * again instead of using this constant.
     */
    public static final String TABLENAME = "LESSON";

    /**
     * Properties of entity Lesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key. Ordinal 0 means it is read at cursor
         * offset+0 and bound at statement index 1. Its column name _id does not follow the
         * upper-case naming used by every other column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed int.class or long.class correspond to INTEGER NOT NULL columns and are
         * bound unconditionally; String.class properties correspond to nullable TEXT columns.
         */
        public final static Property ClassId = new Property(1, int.class, "classId", false, "CLASS_ID");
        public final static Property ChapterId = new Property(2, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CourseName = new Property(4, String.class, "courseName", false, "COURSE_NAME");
        /**
         * Held as a long in a NOT NULL INTEGER column and read with getLong, so values beyond int
         * range are kept; the other numeric fields are read with getInt.
         */
        public final static Property ClassDate = new Property(5, long.class, "classDate", false, "CLASS_DATE");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property LiveRoomId = new Property(8, String.class, "liveRoomId", false, "LIVE_ROOM_ID");
        public final static Property VideoId = new Property(9, String.class, "videoId", false, "VIDEO_ID");
        public final static Property PptUrl = new Property(10, String.class, "pptUrl", false, "PPT_URL");
        /**
         * State, Type, ChapterOrder, Buy, CourseOrder, Vacate and PlayType are plain ints with no
         * range check in this class, so whatever the entity holds is stored as-is.
         */
        public final static Property State = new Property(11, int.class, "state", false, "STATE");
        public final static Property ClassroomType = new Property(12, String.class, "classroomType", false, "CLASSROOM_TYPE");
        public final static Property ClassType = new Property(13, String.class, "classType", false, "CLASS_TYPE");
        public final static Property AuthorityUserId = new Property(14, String.class, "authorityUserId", false, "AUTHORITY_USER_ID");
        public final static Property OperatorCompany = new Property(15, String.class, "operatorCompany", false, "OPERATOR_COMPANY");
        public final static Property Type = new Property(16, int.class, "type", false, "TYPE");
        public final static Property CcRoomId = new Property(17, String.class, "ccRoomId", false, "CC_ROOM_ID");
        public final static Property ChapterOrder = new Property(18, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property Buy = new Property(19, int.class, "buy", false, "BUY");
        public final static Property CourseOrder = new Property(20, int.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property Vacate = new Property(21, int.class, "vacate", false, "VACATE");
        /**
         * The Java property name is down_state, matching getDown_state and setDown_state, while
         * the column is DOWN_STATUS.
         */
        public final static Property DownState = new Property(22, int.class, "down_state", false, "DOWN_STATUS");
        public final static Property FileName = new Property(23, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(24, String.class, "filePath", false, "FILE_PATH");
        public final static Property PlayPass = new Property(25, String.class, "playPass", false, "PLAY_PASS");
        public final static Property UseWork = new Property(26, String.class, "useWork", false, "USE_WORK");
        public final static Property SaveWork = new Property(27, String.class, "saveWork", false, "SAVE_WORK");
        public final static Property HomeworkTime = new Property(28, String.class, "homeworkTime", false, "HOMEWORK_TIME");
        public final static Property LectureId = new Property(29, String.class, "lectureId", false, "LECTURE_ID");
        /**
         * VIDEO_VIDEO_LENGTH is a separate TEXT column and entity field from VIDEO_LENGTH at
         * ordinal 35; writing to one does not touch the other.
         */
        public final static Property Video_videoLength = new Property(30, String.class, "video_videoLength", false, "VIDEO_VIDEO_LENGTH");
        public final static Property Video_player_type = new Property(31, String.class, "video_player_type", false, "VIDEO_PLAYER_TYPE");
        public final static Property PlayType = new Property(32, int.class, "playType", false, "PLAY_TYPE");
        public final static Property CcLiveId = new Property(33, String.class, "ccLiveId", false, "CC_LIVE_ID");
        public final static Property CcPlaybackId = new Property(34, String.class, "ccPlaybackId", false, "CC_PLAYBACK_ID");
        public final static Property VideoLength = new Property(35, String.class, "videoLength", false, "VIDEO_LENGTH");
        /**
         * Ordinal 36 is the last, giving 37 columns in total, cursor offsets 0 to 36 and bind
         * indexes 1 to 37.
         */
        public final static Property CourseType = new Property(36, String.class, "courseType", false, "COURSE_TYPE");
    }


    /**
     * greenDAO supplies the table configuration and the session; this constructor sets nothing
     * else up.
     */
    public LessonDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here defines positions 0 to 36, which readEntity reads by offset. A
        // column that is added or moved must therefore be mirrored in Properties, in both
        // bindValues overloads and in both readEntity overloads. _id is INTEGER PRIMARY KEY, which
        // makes it SQLite's row id, so an insert with it unbound gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 1: classId
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 2: chapterId
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"COURSE_NAME\" TEXT," + // 4: courseName
                "\"CLASS_DATE\" INTEGER NOT NULL ," + // 5: classDate
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"END_TIME\" TEXT," + // 7: endTime
                "\"LIVE_ROOM_ID\" TEXT," + // 8: liveRoomId
                "\"VIDEO_ID\" TEXT," + // 9: videoId
                "\"PPT_URL\" TEXT," + // 10: pptUrl
                "\"STATE\" INTEGER NOT NULL ," + // 11: state
                "\"CLASSROOM_TYPE\" TEXT," + // 12: classroomType
                "\"CLASS_TYPE\" TEXT," + // 13: classType
                "\"AUTHORITY_USER_ID\" TEXT," + // 14: authorityUserId
                "\"OPERATOR_COMPANY\" TEXT," + // 15: operatorCompany
                "\"TYPE\" INTEGER NOT NULL ," + // 16: type
                "\"CC_ROOM_ID\" TEXT," + // 17: ccRoomId
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 18: chapterOrder
                "\"BUY\" INTEGER NOT NULL ," + // 19: buy
                "\"COURSE_ORDER\" INTEGER NOT NULL ," + // 20: courseOrder
                "\"VACATE\" INTEGER NOT NULL ," + // 21: vacate
                "\"DOWN_STATUS\" INTEGER NOT NULL ," + // 22: down_status
                "\"FILE_NAME\" TEXT," + // 23: fileName
                "\"FILE_PATH\" TEXT," + // 24: filePath
                "\"PLAY_PASS\" TEXT," + // 25: playPass
                "\"USE_WORK\" TEXT," + // 26: useWork
                "\"SAVE_WORK\" TEXT," + // 27: saveWork
                "\"HOMEWORK_TIME\" TEXT," + // 28: homeworkTime
                "\"LECTURE_ID\" TEXT," + // 29: lectureId
                "\"VIDEO_VIDEO_LENGTH\" TEXT," + // 30: video_videoLength
                "\"VIDEO_PLAYER_TYPE\" TEXT," + // 31: video_player_type
                "\"PLAY_TYPE\" INTEGER NOT NULL ," + // 32: playType
                "\"CC_LIVE_ID\" TEXT," + // 33: ccLiveId
                "\"CC_PLAYBACK_ID\" TEXT," + // 34: ccPlaybackId
                "\"VIDEO_LENGTH\" TEXT," + // 35: videoLength
                "\"COURSE_TYPE\" TEXT);"); // 36: courseType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not fail; without it SQLite
        // reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Lesson entity) {
        // Statements are reused across entities, and null strings are skipped instead of bound.
        // Without clearing, a null field would keep the previous entity's value. After clearing,
        // every index left unbound is NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound (NULL), so SQLite assigns the row id, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int getters are widened to long by bindLong; these bindings are never skipped because
        // the columns are NOT NULL.
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getChapterId());
 
        // Every String field follows this pattern: bind at ordinal+1 if non-null, otherwise leave
        // NULL. For example, chapterName has ordinal 3 and binds at index 4.
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(5, courseName);
        }
        stmt.bindLong(6, entity.getClassDate());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
 
        String liveRoomId = entity.getLiveRoomId();
        if (liveRoomId != null) {
            stmt.bindString(9, liveRoomId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(10, videoId);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(11, pptUrl);
        }
        stmt.bindLong(12, entity.getState());
 
        String classroomType = entity.getClassroomType();
        if (classroomType != null) {
            stmt.bindString(13, classroomType);
        }
 
        String classType = entity.getClassType();
        if (classType != null) {
            stmt.bindString(14, classType);
        }
 
        String authorityUserId = entity.getAuthorityUserId();
        if (authorityUserId != null) {
            stmt.bindString(15, authorityUserId);
        }
 
        String operatorCompany = entity.getOperatorCompany();
        if (operatorCompany != null) {
            stmt.bindString(16, operatorCompany);
        }
        stmt.bindLong(17, entity.getType());
 
        String ccRoomId = entity.getCcRoomId();
        if (ccRoomId != null) {
            stmt.bindString(18, ccRoomId);
        }
        // Four consecutive NOT NULL ints at indexes 19 to 22, taken straight from the getters with
        // no null check needed.
        stmt.bindLong(19, entity.getChapterOrder());
        stmt.bindLong(20, entity.getBuy());
        stmt.bindLong(21, entity.getCourseOrder());
        stmt.bindLong(22, entity.getVacate());
        // The down_state value goes to index 23, the DOWN_STATUS column at ordinal 22.
        stmt.bindLong(23, entity.getDown_state());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(24, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }
 
        String playPass = entity.getPlayPass();
        if (playPass != null) {
            stmt.bindString(26, playPass);
        }
 
        String useWork = entity.getUseWork();
        if (useWork != null) {
            stmt.bindString(27, useWork);
        }
 
        String saveWork = entity.getSaveWork();
        if (saveWork != null) {
            stmt.bindString(28, saveWork);
        }
 
        String homeworkTime = entity.getHomeworkTime();
        if (homeworkTime != null) {
            stmt.bindString(29, homeworkTime);
        }
 
        String lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindString(30, lectureId);
        }
 
        // The strings at indexes 31 and 32 use snake_case getters that match the Properties names
        // Video_videoLength and Video_player_type.
        String video_videoLength = entity.getVideo_videoLength();
        if (video_videoLength != null) {
            stmt.bindString(31, video_videoLength);
        }
 
        String video_player_type = entity.getVideo_player_type();
        if (video_player_type != null) {
            stmt.bindString(32, video_player_type);
        }
        stmt.bindLong(33, entity.getPlayType());
 
        String ccLiveId = entity.getCcLiveId();
        if (ccLiveId != null) {
            stmt.bindString(34, ccLiveId);
        }
 
        String ccPlaybackId = entity.getCcPlaybackId();
        if (ccPlaybackId != null) {
            stmt.bindString(35, ccPlaybackId);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(36, videoLength);
        }
 
        String courseType = entity.getCourseType();
        if (courseType != null) {
            // Index 37 is the last bind and matches the courseType column at ordinal 36, the 37th
            // column created in createTable.
            stmt.bindString(37, courseType);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload, but written through greenDAO's Database
     * abstraction. The two bodies must keep the same indexes and order, or the two write paths
     * would store different rows for the same entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Lesson entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getChapterId());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(5, courseName);
        }
        stmt.bindLong(6, entity.getClassDate());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
 
        String liveRoomId = entity.getLiveRoomId();
        if (liveRoomId != null) {
            stmt.bindString(9, liveRoomId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(10, videoId);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(11, pptUrl);
        }
        stmt.bindLong(12, entity.getState());
 
        String classroomType = entity.getClassroomType();
        if (classroomType != null) {
            stmt.bindString(13, classroomType);
        }
 
        String classType = entity.getClassType();
        if (classType != null) {
            stmt.bindString(14, classType);
        }
 
        String authorityUserId = entity.getAuthorityUserId();
        if (authorityUserId != null) {
            stmt.bindString(15, authorityUserId);
        }
 
        String operatorCompany = entity.getOperatorCompany();
        if (operatorCompany != null) {
            stmt.bindString(16, operatorCompany);
        }
        stmt.bindLong(17, entity.getType());
 
        String ccRoomId = entity.getCcRoomId();
        if (ccRoomId != null) {
            stmt.bindString(18, ccRoomId);
        }
        stmt.bindLong(19, entity.getChapterOrder());
        stmt.bindLong(20, entity.getBuy());
        stmt.bindLong(21, entity.getCourseOrder());
        stmt.bindLong(22, entity.getVacate());
        stmt.bindLong(23, entity.getDown_state());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(24, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }
 
        String playPass = entity.getPlayPass();
        if (playPass != null) {
            stmt.bindString(26, playPass);
        }
 
        String useWork = entity.getUseWork();
        if (useWork != null) {
            stmt.bindString(27, useWork);
        }
 
        String saveWork = entity.getSaveWork();
        if (saveWork != null) {
            stmt.bindString(28, saveWork);
        }
 
        String homeworkTime = entity.getHomeworkTime();
        if (homeworkTime != null) {
            stmt.bindString(29, homeworkTime);
        }
 
        String lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindString(30, lectureId);
        }
 
        String video_videoLength = entity.getVideo_videoLength();
        if (video_videoLength != null) {
            stmt.bindString(31, video_videoLength);
        }
 
        String video_player_type = entity.getVideo_player_type();
        if (video_player_type != null) {
            stmt.bindString(32, video_player_type);
        }
        stmt.bindLong(33, entity.getPlayType());
 
        String ccLiveId = entity.getCcLiveId();
        if (ccLiveId != null) {
            stmt.bindString(34, ccLiveId);
        }
 
        String ccPlaybackId = entity.getCcPlaybackId();
        if (ccPlaybackId != null) {
            stmt.bindString(35, ccPlaybackId);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(36, videoLength);
        }
 
        String courseType = entity.getCourseType();
        if (courseType != null) {
            stmt.bindString(37, courseType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Lesson readEntity(Cursor cursor, int offset) {
        // Builds a new Lesson from columns offset to offset+36, in constructor argument order. The
        // offset lets the entity sit after other columns in a wider row; for example, with offset
        // 5 the id is column 5 and courseType is column 41. Nullable TEXT columns are checked with
        // isNull so that NULL becomes null, while NOT NULL integer columns are read directly.
        Lesson entity = new Lesson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // classId
            cursor.getInt(offset + 2), // chapterId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // courseName
            cursor.getLong(offset + 5), // classDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // liveRoomId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pptUrl
            cursor.getInt(offset + 11), // state
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // classroomType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // classType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // authorityUserId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // operatorCompany
            cursor.getInt(offset + 16), // type
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // ccRoomId
            cursor.getInt(offset + 18), // chapterOrder
            cursor.getInt(offset + 19), // buy
            cursor.getInt(offset + 20), // courseOrder
            cursor.getInt(offset + 21), // vacate
            cursor.getInt(offset + 22), // down_status
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // fileName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // filePath
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // playPass
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // useWork
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // saveWork
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // homeworkTime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // lectureId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // video_videoLength
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // video_player_type
            cursor.getInt(offset + 32), // playType
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // ccLiveId
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // ccPlaybackId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // videoLength
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // courseType
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Lesson entity, int offset) {
        // Overwrites every field of an existing Lesson in place, using the same column layout, so
        // an instance already held can be refreshed without allocating; each setter mirrors one
        // constructor argument above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.getInt(offset + 1));
        entity.setChapterId(cursor.getInt(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourseName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassDate(cursor.getLong(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLiveRoomId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPptUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setState(cursor.getInt(offset + 11));
        entity.setClassroomType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setClassType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAuthorityUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOperatorCompany(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.getInt(offset + 16));
        entity.setCcRoomId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setChapterOrder(cursor.getInt(offset + 18));
        entity.setBuy(cursor.getInt(offset + 19));
        entity.setCourseOrder(cursor.getInt(offset + 20));
        entity.setVacate(cursor.getInt(offset + 21));
        // The column at offset+22 (DOWN_STATUS) is written into the down_state field.
        entity.setDown_state(cursor.getInt(offset + 22));
        entity.setFileName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFilePath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPlayPass(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUseWork(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSaveWork(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setHomeworkTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLectureId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setVideo_videoLength(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setVideo_player_type(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPlayType(cursor.getInt(offset + 32));
        entity.setCcLiveId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCcPlaybackId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setVideoLength(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCourseType(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Lesson entity, long rowId) {
        // Receives the row id SQLite assigned. For example, inserting a Lesson with a null id into
        // an empty table gives rowId 1, and afterwards getId returns 1, so a later update by key
        // targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Lesson entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Lesson entity) {
        // The entity must be non-null here because getId is called on it directly; a null id means
        // the Lesson has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // greenDAO reads this flag; returning true marks Lesson rows as updatable through this
        // DAO.
        return true;
    }
    
}
