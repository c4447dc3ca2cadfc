package com.evdanix.duia_offline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evdanix.duia_timetable.dao.VideoRecordingBeanDao;
import com.evdanix.duia_timetable.data.DaoManager;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.dao.QWDbManager;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.helper.ApplicationHolder;

import java.util.List;

/**
 * The app's side of the offline cache: the logged-in user (the one row of the user table; id 0
 * when logged out), the class in view, the login screen and the lessons' watch records.
 */
public class AppOfflineStore implements OfflineStore {

	private QWUserEntity user() {
		List<QWUserEntity> users = QWDbManager.getDaoSession(ApplicationHolder.getApplication())
				.getQWUserEntityDao().queryBuilder().list();
		return users.isEmpty() ? null : users.get(0);
	}

	/** The user id, 0 when nobody is logged in. */
	@Override
	public int getCount() {
		QWUserEntity user = user();
		return user == null ? 0 : user.getId().intValue();
	}

	/** The class in view when its id matches, else null (callers then read the saved class info). */
	@Override
	public OfflineItem getItem(int classId) {
		OfflineItem item = OfflineManager.getInstance().getCurrentItem();
		return item != null && item.getState() == classId ? item : null;
	}

	/** Whether the user may cache the class: a bought class yes, a sit-in class only for VIPs. */
	@Override
	public boolean isDownloaded(int classId) {
		OfflineItem item = getItem(classId);
		QWUserEntity user = user();
		return item != null && !item.isSelected() || user != null && user.getIsVip() == 1;
	}

	/** Textbooks have their tab. */
	@Override
	public boolean isDownloading() {
		return true;
	}

	@Override
	public void saveState(Bundle outState) {
	}

	/** Opens the login screen (its qw:// route); the bundle says where the login was asked from. */
	@Override
	public void restoreState(Bundle savedInstanceState) {
		android.app.Application app = ApplicationHolder.getApplication();
		Intent intent = new Intent(app.getPackageName() + ".QWLoginActivity",
				Uri.parse("qw://" + app.getString(AppResources.QwStringRes.scheme_host) + "/QWLoginActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(app.getPackageManager()) != null) {
			app.startActivity(intent);
		}
	}

	/** The student's watch record of the lesson, or null. */
	@Override
	public OfflineProgress getProgress(int classId, long courseId, int studentId) {
		List<VideoRecordingBean> beans = DaoManager.getInstance().getDao().getVideoRecordingBeanDao().queryBuilder()
				.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
						VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId),
						VideoRecordingBeanDao.Properties.StudentId.eq(studentId)).list();
		if (beans.isEmpty()) {
			return null;
		}
		VideoRecordingBean bean = beans.get(0);
		return new OfflineProgress(bean.getProgress(), bean.getMaxProgress(), bean.getVideoLength());
	}

	/** The user as id, name, real name, password and avatar (no password is kept). */
	@Override
	public CourseInfo getInfo() {
		QWUserEntity user = user();
		if (user == null) {
			return new CourseInfo(0, "", "", "", "");
		}
		return new CourseInfo(user.getId().intValue(), user.getName(), user.getName(), "", user.getHeadPhoto());
	}
}
