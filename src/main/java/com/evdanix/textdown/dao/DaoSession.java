/*
 * Gives one unit of work its own copy of each table config, with an identity scope of the chosen
 * type, and builds one DAO per table on that copy. Entities are registered by class, so generic
 * session calls route a TextDownBean, DownTaskEntity or TextDownTaskInfo to the matching DAO.
 */
package com.evdanix.textdown.dao;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig textDownBeanDaoConfig;
    private final DaoConfig downTaskEntityDaoConfig;
    private final DaoConfig textDownTaskInfoDaoConfig;

    private final TextDownBeanDao textDownBeanDao;
    private final DownTaskEntityDao downTaskEntityDao;
    private final TextDownTaskInfoDao textDownTaskInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created on the next line private to this session, so
        // two sessions never share cached objects through DaoMaster's map.
        textDownBeanDaoConfig = daoConfigMap.get(TextDownBeanDao.class).clone();
        textDownBeanDaoConfig.initIdentityScope(type);
        downTaskEntityDaoConfig = daoConfigMap.get(DownTaskEntityDao.class).clone();
        downTaskEntityDaoConfig.initIdentityScope(type);
        textDownTaskInfoDaoConfig = daoConfigMap.get(TextDownTaskInfoDao.class).clone();
        textDownTaskInfoDaoConfig.initIdentityScope(type);

        textDownBeanDao = new TextDownBeanDao(textDownBeanDaoConfig, this);
        downTaskEntityDao = new DownTaskEntityDao(downTaskEntityDaoConfig, this);
        textDownTaskInfoDao = new TextDownTaskInfoDao(textDownTaskInfoDaoConfig, this);

        registerDao(TextDownBean.class, textDownBeanDao);
        registerDao(DownTaskEntity.class, downTaskEntityDao);
        registerDao(TextDownTaskInfo.class, textDownTaskInfoDao);
    }

    public void clear() {
        // Empties each cache, so later loads build fresh objects from the database; objects
        // already handed out are left as they are.
        textDownBeanDaoConfig.clearIdentityScope();
        downTaskEntityDaoConfig.clearIdentityScope();
        textDownTaskInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO on every call, bound to this session's cache.
     */
    public TextDownBeanDao getTextDownBeanDao() {
        return textDownBeanDao;
    }

    public DownTaskEntityDao getDownTaskEntityDao() {
        return downTaskEntityDao;
    }

    public TextDownTaskInfoDao getTextDownTaskInfoDao() {
        return textDownTaskInfoDao;
    }
}
