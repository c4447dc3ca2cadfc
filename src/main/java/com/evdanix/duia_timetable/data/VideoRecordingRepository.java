/*
 * Keeps video watch records in the local database and syncs them with the timetable service.
 * uploadRecord saves a record as pending, posts it, and marks it synced only on success.
 * uploadPendingRecords sends every pending row, then fetchRecords pulls server records after the
 * latest synced update time and stores them. saveRecord fills missing course names from the lesson
 * table and must resolve the class's offline item, or nothing is written. Reads return lists
 * ordered newest first or maps keyed by schedule id.
 */
package com.evdanix.duia_timetable.data;

import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_offline.OfflineStore;
import com.evdanix.duia_timetable.api.TimetableApi;
import com.evdanix.duia_timetable.dao.LessonDao;
import com.evdanix.duia_timetable.dao.VideoRecordingBeanDao;
import com.evdanix.duia_timetable.entity.RecordUploadEntity;
import com.evdanix.duia_timetable.event.EventRecordRefreshMsg;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.qwcore.http.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class VideoRecordingRepository {

    /**
     * Lazily created, double-checked singleton holding no other state; every method works on the
     * shared DAO session from DaoManager.
     */
    private static volatile VideoRecordingRepository instance = null;

    public static VideoRecordingRepository getInstance() {
        if (null == instance) {
            synchronized (VideoRecordingRepository.class) {
                if (null == instance) {
                    instance = new VideoRecordingRepository();
                }
            }
        }
        return instance;
    }

    /**
     * No order is set, so with several matching rows the one returned is whichever the query lists
     * first; null when none match.
     */
    public VideoRecordingBean queryRecord(int classId, long classScheduleCourseId, int studentId) {
        List<VideoRecordingBean> videoRecordingBeanList = DaoManager.getInstance().getDao().getVideoRecordingBeanDao().queryBuilder()
                .where(
                        VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                        VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(classScheduleCourseId),
                        VideoRecordingBeanDao.Properties.StudentId.eq(studentId)
                ).list();
        if (AlarmScheduler.isNotEmpty(videoRecordingBeanList)) {
            return videoRecordingBeanList.get(0);
        } else {
            return null;
        }
    }

    public void saveRecord(VideoRecordingBean bean) {
        // If either name is missing, it looks up the lesson whose id equals the record's schedule
        // course id in the same class. If no such lesson exists, the names stay as they were.
        if (!AlarmScheduler.isValidString(bean.getChapterName()) ||
                !AlarmScheduler.isValidString(bean.getCourseName())) {
            QueryBuilder<Lesson> lessonQueryBuilder = DaoManager.getInstance().getDao().getLessonDao().queryBuilder();
            lessonQueryBuilder.where(LessonDao.Properties.ClassId.eq(bean.getClassId()),
                    LessonDao.Properties.Id.eq(bean.getClassScheduleCourseId()));
            List<Lesson> lessonList = lessonQueryBuilder.list();
            if (AlarmScheduler.isNotEmpty(lessonList)) {
                Lesson lesson = lessonList.get(0);
                bean.setCourseName(lesson.getCourseName());
                bean.setChapterName(lesson.getChapterName());
            }
        }

        // The record is stored only when the listener exists and an offline item is found. The
        // item is tried in order from the listener, the current item and the saved JSON; otherwise
        // the call returns without writing.
        if (OfflineManager.getInstance().getListener() != null ) {
            OfflineItem item = OfflineManager.getInstance().getListener().getItem(bean.getClassId());
            if (item == null) {
                item = OfflineManager.getInstance().getCurrentItem();
            }
            // A JSON fallback here is made the current item but is not written back to shared
            // preferences.
            if (item == null && AlarmScheduler.isValidString(ShareHelper.getBanjiOfflineClassInfo(bean.getClassId()))) {
                item = new Gson().fromJson(ShareHelper.getBanjiOfflineClassInfo(bean.getClassId()), OfflineItem.class);
                OfflineManager.getInstance().setCurrentItem(item);
            }
            if (item != null) {
                // classNo takes the item's URL, or its local path when the URL is empty, while
                // title is always the local path. insertOrReplace overwrites an existing row with
                // the same key.
                if (!AlarmScheduler.isValidString(item.getUrl())) {
                    bean.setClassNo(item.getLocalPath());
                } else {
                    bean.setClassNo(item.getUrl());
                }
                bean.setTitle(item.getLocalPath());
                DaoManager.getInstance().getDao().getVideoRecordingBeanDao().insertOrReplace(bean);
            }
        }
    }

    public void uploadRecord(final int classId, final RecordUploadEntity entity, String courseName, String chapterName) {
        // Platform, source and update time are stamped on the entity that is sent; the entity's
        // own progress values go out unchanged.
        entity.setPlatform(1);
        entity.setSource(1);
        entity.setUpdateTime(System.currentTimeMillis());
        final VideoRecordingBean record = new VideoRecordingBean();
        record.setClassId(entity.getClassId());
        record.setClassScheduleCourseId(new Long(entity.getClassScheduleCourseId()));
        // Only the local copy is made non-negative, e.g. a watch progress of -120 is stored as
        // 120.
        record.setProgress(Math.abs(entity.getWatchProgress()));
        record.setStudentId(entity.getStudentId());
        record.setVideoLength(Math.abs(entity.getVideoLength()));
        record.setMaxProgress(Math.abs(entity.getMaxProgress()));
        record.setUpdateTime(System.currentTimeMillis());
        record.setNeedUpload(true);
        record.setChapterName(chapterName);
        record.setCourseName(courseName);
        record.setType(entity.getType());
        // A schedule course id or student id of zero or less stops here, before anything is saved
        // or sent.
        if (record.getClassScheduleCourseId() <= 0 || record.getStudentId() <= 0) {
            return;
        }
        // Saved as pending and announced first, so the refresh event reflects the watch even if
        // the upload later fails.
        saveRecord(record);
        EventBusHelper.post(new EventRecordRefreshMsg());

        List<RecordUploadEntity> entities = new ArrayList<>();
        entities.add(entity);
        // The request carries a JSON array, so the single entity is wrapped in a list. The classId
        // argument, not the entity's own class id, selects the class in the request.
        final String content = new Gson().toJson(entities);
        ServiceGenerator.getCustomService(ApiHost.getBaseUrl(), TimetableApi.class)
                .uploadClassRecord(classId, content)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        onUploadSuccess((String) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    // Success clears the pending flag by saving the same record again. Exceptions
                    // and errors save it as still pending, so uploadPendingRecords can send it
                    // later.
                    protected void onUploadSuccess(String o) {
                        record.setNeedUpload(false);
                        saveRecord(record);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        record.setNeedUpload(true);
                        saveRecord(record);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        record.setNeedUpload(true);
                        saveRecord(record);
                    }
                });

    }

    /**
     * 获取课程播放记录
     *
     * @param classId   班级ID
     * @param studentId 学生ID
     * @return 课程(排期)->播放记录映射关系
     */
    public Map<Integer, VideoRecordingBean> getRecordMap(int classId, int studentId) {
        // Keys are schedule course ids narrowed to int. With no records queryRecords returns null,
        // the loop then throws, and the catch yields null, so callers get null rather than an
        // empty map.
        Map<Integer, VideoRecordingBean> recordMap = null;
        try {
            List<VideoRecordingBean> recordingList = queryRecords(classId, studentId);
            recordMap = new HashMap<>();
            // Rows arrive newest first, so if two share a schedule id, the older one is put later
            // and is the one kept.
            for (VideoRecordingBean recordingBean : recordingList) {
                recordMap.put(recordingBean.getClassScheduleCourseId().intValue(), recordingBean);
            }
        } catch (Exception e) {
            recordMap = null;
        }
        return recordMap;
    }

    /**
     * 根据班级和学生ID获取班级下播放记录
     *
     * @param classId   班级id
     * @param studentId 学生id
     * @return VideoRecordingBean list
     */
    public List<VideoRecordingBean> queryRecords(int classId, int studentId) {
        QueryBuilder<VideoRecordingBean> qb = DaoManager.getInstance().getDao().getVideoRecordingBeanDao().queryBuilder();
        // Newest update time first; an empty result is turned into null, which callers must check.
        qb.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeanList = qb.where(
                VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId)
        ).list();
        return AlarmScheduler.isNotEmpty(videoRecordingBeanList) ? videoRecordingBeanList : null;
    }

    /**
     * 上传待上传记录
     */
    public void uploadPendingRecords(final int classId, final int studentId, final MVPModelCallbacks<List<VideoRecordingBean>> callback) {
        // Pending rows are taken for every class and student, not just the given ones; classId
        // only selects the class in the upload request.
        List<VideoRecordingBean> items = DaoManager.getInstance().getDao().getVideoRecordingBeanDao()
                .queryBuilder()
                .where(VideoRecordingBeanDao.Properties.NeedUpload.eq(true))
                .list();
        if (AlarmScheduler.isNotEmpty(items)) {
            List<RecordUploadEntity> entities = new ArrayList<>();
            for (VideoRecordingBean i : items) {
                RecordUploadEntity r = new RecordUploadEntity();
                r.setId(0);
                r.setStudentId(i.getStudentId());
                r.setClassId(i.getClassId());
                r.setClassScheduleCourseId(i.getClassScheduleCourseId().intValue());
                r.setWatchProgress(i.getProgress());
                r.setMaxProgress(i.getMaxProgress());
                r.setVideoLength(i.getVideoLength());
                r.setUpdateTime(i.getUpdateTime());
                // A record counts as finished only when its furthest progress equals the video
                // length, e.g. 600 of 600 gives 1 and 599 of 600 gives 0.
                if (i.getMaxProgress() == i.getVideoLength()) {
                    r.setIsFinish(1);
                } else {
                    r.setIsFinish(0);
                }
                r.setSource(1);
                r.setPlatform(1);
                entities.add(r);
            }
            // After a successful upload the server records are fetched. An upload exception goes
            // to the caller's callback, which may be null.
            postRecords(classId, new Gson().toJson(entities), new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object o) {
                    fetchRecords(studentId, getLatestUpdateTime(), callback);
                }

                @Override
                public void onException(BaseModel model) {
                    if (callback != null) {
                        callback.onException(model);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // postRecords has already passed a transport error on as onException(null).
                }
            });
        } else {
            // With nothing pending, the fetch starts at once.
            fetchRecords(studentId, getLatestUpdateTime(), callback);
        }

    }

    /**
     * 获取下载学习记录
     *
     * @param studentId  学生ID
     * @param updateTime 更新时间
     */
    public List<VideoRecordingBean> fetchRecords(
            final int studentId,
            long updateTime,
            final MVPModelCallbacks<List<VideoRecordingBean>> callback) {
        // Asks the service for the student's records after updateTime and stores each with
        // insertOrReplace, so server rows overwrite local rows with the same key. The return value
        // is always null. Results reach the caller only through the callback, which gets
        // onSuccess(null) whether or not rows came back.
        ServiceGenerator.getCustomService(ApiHost.getBaseUrl(), TimetableApi.class)
                .downloadClassRecord(studentId, updateTime)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        onRecordsFetched((List<VideoRecordingBean>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    protected void onRecordsFetched(List<VideoRecordingBean> o) {
                        if (AlarmScheduler.isNotEmpty(o)) {
                            VideoRecordingBeanDao dao = DaoManager.getInstance().getDao().getVideoRecordingBeanDao();
                            for (VideoRecordingBean i : o) {
                                dao.insertOrReplace(i);
                            }
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        if (callback != null) {
                            callback.onException(model);
                        }
                    }

                    // Transport errors stop at the base observer; the callback is not told.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

        return null;
    }

    /**
     * 上传下载记录
     *
     * @param classId  班级ID
     * @param content  RecordUploadEntity数据Json化的内容
     * @param callback {@link MVPModelCallbacks} 回调接口
     */
    public void postRecords(int classId, String content, final MVPModelCallbacks callback) {
        // Passes every outcome of the upload straight to the callback, which is dereferenced
        // without a null check and so must not be null.
        ServiceGenerator.getCustomService(ApiHost.getBaseUrl(), TimetableApi.class)
                .uploadClassRecord(classId, content)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        onPostSuccess((String) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    protected void onPostSuccess(String o) {
                        callback.onSuccess(o);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * 从下载中获取最新的更新时间
     */
    private long getLatestUpdateTime() {
        // Returns the newest update time among synced rows of the current student that have
        // non-empty chapter and course names. The SQL comparison also drops rows whose names are
        // NULL. With no listener the student id is 0, and with no match the result is 0, which
        // fetchRecords then sends as the update time.
        OfflineStore offlineStore = OfflineManager.getInstance().getListener();
        int studentId = offlineStore != null ? offlineStore.getInfo().getId() : 0;
        QueryBuilder<VideoRecordingBean> qb = DaoManager.getInstance().getDao().getVideoRecordingBeanDao().queryBuilder();
        qb.where(VideoRecordingBeanDao.Properties.NeedUpload.eq(false),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                VideoRecordingBeanDao.Properties.CourseName.notEq(""))
                .orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> items = qb.list();
        return AlarmScheduler.isNotEmpty(items) ? items.get(0).getUpdateTime() : 0;
    }
}
