package com.evdanix.duia_offline.ui.cet4.offlinecache.helper;

import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DbHelp;

/**
 * Counts what the offline cache holds: downloaded lessons (finished, or unzipped) and downloaded
 * courseware and textbooks.
 */
public class DownloadCountHelper {

    public long getCount() {
        DaoSession session = DbHelp.getInstance().getDaoSession();
        long lessons = session.getDownTaskEntityDao().queryBuilder()
                .where(DownTaskEntityDao.Properties.Status.in(400, 12)).count();
        long files = session.getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.eq(1)).count();
        return lessons + files;
    }
}
