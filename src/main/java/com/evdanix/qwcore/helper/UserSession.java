package com.evdanix.qwcore.helper;

import com.evdanix.duia_timetable.data.VideoRecordingRepository;
import com.evdanix.qbankbase.a.QbankHelper;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qwcore.dao.QWDbManager;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.launch.MessageEvent;
import com.evdanix.video.utils.VideoCacheManager;
import com.example.welcome_banner.BannerManager;

import java.util.List;

/**
 * Manages current user session.
 */
public class UserSession {

    /**
     * Cached session user. Null means either not loaded yet or logged out, so read it through
     * getCurrentUser rather than directly.
     */
    private static QWUserEntity currentUser;

    public static int getCurrentUserId() {
        QWUserEntity user = getCurrentUser();
        // Returns 0 when there is no user. Callers treat 0 as "no user".
        return user == null ? 0 : user.getId().intValue();
    }

    // Lazily loads the stored user from the database on first access.
    public static QWUserEntity getCurrentUser() {
        // The database is queried only while the cache is null. Once a user is cached, later
        // database changes are not seen until saveUser or logout.
        if (currentUser == null) {
            try {
                List<QWUserEntity> users = QWDbManager.getDaoSession(ApplicationHolder.getApplication())
                        .getQWUserEntityDao().queryBuilder().list();
                // Only the first row is used. saveUser keeps the table at a single row.
                if (users != null && users.size() > 0) {
                    currentUser = users.get(0);
                }
            } catch (Exception e) {
                // Query failures are swallowed, so the method returns null and getCurrentUserId
                // returns 0.
                e.printStackTrace();
            }
        }
        return currentUser;
    }

    /**
     * Save user to memory and database, then post an event and sync the user to the question bank.
     */
    public static void saveUser(QWUserEntity user) {
        currentUser = user;
        // Clearing the table before the insert keeps it at one row, which is what getCurrentUser
        // relies on.
        QWDbManager.getDaoSession().getQWUserEntityDao().deleteAll();
        QWDbManager.getDaoSession().getQWUserEntityDao().insert(currentUser);
        EventBusHelper.post(new MessageEvent(1005));
        // user must be non-null here, because syncUserInfo dereferences it.
        syncUserInfo(user);
    }

    public static boolean isVip() {
        return getCurrentUser() != null && getCurrentUser().getIsVip() == 1;
    }

    /**
     * Post-login initialization.
     */
    public static void onLogin(QWUserEntity user) {
        saveUser(user);
        // The video cache gets -1 instead of 0 when there is no id.
        VideoCacheManager.getInstance().updateUser(ApplicationHolder.getApplication(),
                getCurrentUserId() == 0 ? -1 : getCurrentUserId(), isVip(), true, null);
        BannerManager.setVip(ApplicationHolder.getApplication(), isVip());
        VideoRecordingRepository.getInstance().uploadPendingRecords(getCurrentUserId(), getCurrentUserId(), null);
    }

    /**
     * Sync user info to QbankHelper.
     */
    private static void syncUserInfo(QWUserEntity user) {
        Users users = new Users();
        users.setId(user.getId());
        users.setVip(user.getIsVip() + "");
        QbankHelper.onUserLogin(users);
    }

    /**
     * Logout: clear user data and notify.
     */
    public static void logout() {
        currentUser = null;
        QWDbManager.getDaoSession().getQWUserEntityDao().deleteAll();
        VideoCacheManager.getInstance().clearUser(ApplicationHolder.getApplication());
        Users users = new Users();
        users.setId(0L);
        users.setVip("0");
        QbankHelper.onUserLogin(users);
        BannerManager.setVip(ApplicationHolder.getApplication(), false);
    }

    /**
     * Goes through getCurrentUser, so a user stored before a restart counts as logged in.
     */
    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }
}
