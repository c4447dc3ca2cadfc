/*
 * Builds one session's DAO from the master's shared config. The config is cloned per session so
 * each session gets its own identity scope, and clear empties that scope without touching the
 * database.
 */
package com.evdanix.qwcore.dao;

import com.evdanix.qwcore.entity.QWUserEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig qWUserEntityDaoConfig;

    private final QWUserEntityDao qWUserEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps one session's entity cache separate from other sessions made by the same
        // master.
        qWUserEntityDaoConfig = daoConfigMap.get(QWUserEntityDao.class).clone();
        qWUserEntityDaoConfig.initIdentityScope(type);

        qWUserEntityDao = new QWUserEntityDao(qWUserEntityDaoConfig, this);

        registerDao(QWUserEntity.class, qWUserEntityDao);
    }
    
    public void clear() {
        // Only the in-memory cache of loaded entities is dropped; the rows in the database stay.
        qWUserEntityDaoConfig.clearIdentityScope();
    }

    public QWUserEntityDao getQWUserEntityDao() {
        return qWUserEntityDao;
    }

}
