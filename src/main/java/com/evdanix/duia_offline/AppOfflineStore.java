package com.evdanix.duia_offline;

import android.content.Context;
import android.os.Bundle;

import com.evdanix.duia_timetable.data.VideoRecordingRepository;
import com.evdanix.duia_timetable.entity.TempMNVodBean;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.tool_core.helper.ShareHelper;
import com.google.gson.Gson;

/**
 * The app's side of the offline cache: the logged-in user (the one row of the user table; id 0
 * when logged out), the class in view, the login screen and the lessons' watch records.
 */
public class AppOfflineStore implements OfflineStore {

	private final Context context;

	/** The application that starts the screens asked for (login, the small-class room). */
	public AppOfflineStore(Context context) {
		this.context = context;
	}

	/** The user id, 0 when nobody is logged in. */
	@Override
	public int getCount() {
		return UserSession.getCurrentUserId();
	}

	/** The class in view when its id matches, else null (callers then read the saved class info). */
	@Override
	public OfflineItem getItem(int classId) {
		OfflineItem item = OfflineManager.getInstance().getCurrentItem();
		return item != null && item.getState() == classId ? item : null;
	}

	/** Whether the user may cache the class (its saved class info): a bought class yes, a sit-in class only for VIPs. */
	@Override
	public boolean isDownloaded(int classId) {
		OfflineItem item = new Gson().fromJson(ShareHelper.getBanjiOfflineClassInfo(classId), OfflineItem.class);
		return item != null && !item.isSelected() || UserSession.isVip();
	}

	/** Textbooks have their tab. */
	@Override
	public boolean isDownloading() {
		return true;
	}

	/** Opens the small-class (interview) live room of the lesson in "TEMP_mnbean". */
	@Override
	public void saveState(Bundle outState) {
		TempMNVodBean mn = (TempMNVodBean) outState.getSerializable("TEMP_mnbean");
		LivingVodBean bean = new LivingVodBean();
		bean.isLogin = mn.isLogin;
		bean.classID = mn.classID;
		bean.courseId = mn.courseId;
		bean.id = mn.id;
		bean.startTime = mn.startTime;
		bean.endTime = mn.endTime;
		bean.liveId = mn.liveId;
		bean.play_pass = mn.play_pass;
		bean.picUrl = mn.picUrl;
		bean.username = mn.username;
		bean.realname = mn.realname;
		bean.userID = mn.userID;
		bean.studentId = mn.studentId;
		bean.userPassWord = mn.userPassWord;
		bean.title = mn.title;
		bean.skuName = mn.skuName;
		bean.skuID = mn.skuID;
		bean.className = mn.className;
		bean.chapterName = mn.chapterName;
		bean.courseName = mn.courseName;
		bean.classScheduleId = mn.classScheduleId;
		bean.classTypeId = mn.classTypeId;
		bean.classNo = mn.classNo;
		bean.setAction(mn.action);
		LivingVodHelper.jumpLivingSDK(context, bean);
	}

	/** Opens the login screen (its qw:// route); the bundle says where the login was asked from. */
	@Override
	public void restoreState(Bundle savedInstanceState) {
		RouteHelper.openLogin(context, false, false);
	}

	/** The student's watch record of the lesson, or null. */
	@Override
	public OfflineProgress getProgress(int classId, long courseId, int studentId) {
		VideoRecordingBean bean = VideoRecordingRepository.getInstance().queryRecord(classId, courseId, studentId);
		if (bean == null) {
			return null;
		}
		return new OfflineProgress(bean.getProgress(), bean.getMaxProgress(), bean.getVideoLength());
	}

	/** The user as id, name, real name, password and avatar (no password is kept). */
	@Override
	public CourseInfo getInfo() {
		QWUserEntity user = UserSession.getCurrentUser();
		if (user == null) {
			return new CourseInfo(0, "", "", "", "");
		}
		return new CourseInfo(user.getId().intValue(), user.getName(), user.getName(), "", user.getHeadPhoto());
	}
}
