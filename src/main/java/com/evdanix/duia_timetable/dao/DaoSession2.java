/*
 * Builds one unit of work over the database from the master's config map. It clones each DAO
 * config and gives each clone its own identity scope of the requested type. It then creates
 * LessonDao and VideoRecordingBeanDao on those clones and registers both, so the session can route
 * Lesson and VideoRecordingBean entities to the right DAO by class.
 */
package com.evdanix.duia_timetable.dao;

import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duia_timetable.model.VideoRecordingBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see AbstractDaoSession
 */
public class DaoSession2 extends AbstractDaoSession {

    private final DaoConfig lessonDaoConfig;
    private final DaoConfig videoRecordingBeanDaoConfig;

    private final LessonDao lessonDao;
    private final VideoRecordingBeanDao videoRecordingBeanDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> 
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same master map.
        lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);

        videoRecordingBeanDaoConfig = daoConfigMap.get(VideoRecordingBeanDao.class).clone();
        videoRecordingBeanDaoConfig.initIdentityScope(type);

        lessonDao = new LessonDao(lessonDaoConfig, this);
        videoRecordingBeanDao = new VideoRecordingBeanDao(videoRecordingBeanDaoConfig, this);

        registerDao(Lesson.class, lessonDao);
        registerDao(VideoRecordingBean.class, videoRecordingBeanDao);
    }
    
    /**
     * Empties both entity caches, so the next load of a row builds a fresh object from the
     * database instead of returning a cached one.
     */
    public void clearAllIdentityScopes() {
        lessonDaoConfig.clearIdentityScope();
        videoRecordingBeanDaoConfig.clearIdentityScope();
    }

    public LessonDao getLessonDao() {
        return lessonDao;
    }

    public VideoRecordingBeanDao getVideoRecordingBeanDao() {
        return videoRecordingBeanDao;
    }

}
