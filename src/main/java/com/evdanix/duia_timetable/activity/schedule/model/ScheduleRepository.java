/*
 * Loads a class's lessons from the local greenDAO lesson table or from the timetable API and
 * returns them to an MVPModelCallbacks as ChapterBean groups. Network results are tagged with the
 * class id and written to the table in one transaction. They then pass through
 * updateDownloadStates, which copies status from DownTaskCache onto the Lesson objects, and
 * groupByChapter builds the chapter list from them. Study progress and interview lookups pass the
 * API result to the callback as it is. toReminders turns lessons into TimeMangerEntity reminders
 * for TimerManager.
 */
package com.evdanix.duia_timetable.activity.schedule.model;

import com.evdanix.duia_timetable.data.DaoManager;
import com.evdanix.duia_timetable.data.ApiHost;
import com.evdanix.duia_timetable.data.LessonUtils;
import com.evdanix.duia_timetable.api.TimetableApi;
import com.evdanix.duia_timetable.dao.LessonDao;
import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.entity.ClassInterViewBean;
import com.evdanix.duia_timetable.entity.LessonBean;
import com.evdanix.duia_timetable.entity.StudyProgressBean;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.TimerManager;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.qwcore.http.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.util.TimeUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ScheduleRepository implements ScheduleDataSource {

    /**
     * 从本地数据库加载已购课程列表，按章节分组
     */
    public void loadLocalLessons(int classId, MVPModelCallbacks callback) {
        // Clears greenDAO's identity scopes so the query below builds fresh Lesson objects from
        // stored rows instead of returning cached instances that were changed in memory.
        DaoManager.getInstance().getDao().clearAllIdentityScopes();

        QueryBuilder<Lesson> queryBuilder = DaoManager.getInstance().getDao().getLessonDao()
                .queryBuilder();
        // Only purchased lessons (Buy equal to 1) of the class are loaded; fetchLessons stamps
        // ClassId on every row it stores.
        queryBuilder.where(LessonDao.Properties.ClassId.eq(classId),
                LessonDao.Properties.Buy.eq(1));
        // Ascending id order fixes the order in which groupByChapter meets chapter ids, and so the
        // order of the chapters given to the callback.
        queryBuilder.orderAsc(LessonDao.Properties.Id);
        List<Lesson> allLessons = queryBuilder.list();

        // The returned count is ignored here; the synced states live only on these Lesson objects
        // and are not written back to the table.
        updateDownloadStates(allLessons);
        callback.onSuccess(groupByChapter(allLessons));
    }

    /**
     * 从网络加载课程列表，缓存到本地数据库
     */
    @Override
    public void fetchLessons(int classId, int userId, MVPModelCallbacks callback) {
        // Builds the API service against ApiHost's base url and applies the shared RxSchedulers
        // transformer before subscribing.
        ServiceGenerator.getCustomService(ApiHost.getBaseUrl(), TimetableApi.class)
                .getMyLessonList(classId, userId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver(){

                    @Override
                    protected void onSuccess(Object o) {
                        handleLessons((List<LessonBean>) o);
                    }

                    private void handleLessons(List<LessonBean> lessonBeans) {
                        List<Lesson> lessons = new ArrayList<>();
                        // When this check fails, nothing is stored and lessons stays empty, so the
                        // callback still gets onSuccess, with an empty chapter list, rather than
                        // an error.
                        if (AlarmScheduler.isNotEmpty(lessonBeans)) {
                            for (LessonBean lessonBean : lessonBeans) {
                                // The class id comes from the request, not the response, so stored
                                // rows carry the ClassId that the local queries filter on.
                                lessonBean.setClassId(classId);
                                Lesson dbLesson = new Lesson(lessonBean);
                                lessons.add(dbLesson);
                            }

                            // Writes all rows in one transaction; a row with an existing key
                            // replaces the earlier copy.
                            DaoManager.getInstance().getDao().getLessonDao().insertOrReplaceInTx(lessons);
                        }
                        updateDownloadStates(lessons);
                        callback.onSuccess(groupByChapter(lessons));
                    }

                    @Override
                    protected void onException(com.evdanix.qwcore.http.BaseModel baseModel) {
                        // The base handler runs before the failure is forwarded to the caller's
                        // callback.
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * 获取课程学习进度
     */
    public void fetchStudyProgress(int ccid, int lessonId, MVPModelCallbacks callback) {
        ServiceGenerator.getCustomService(ApiHost.getBaseUrl(), TimetableApi.class)
                .getStudyProgress(ccid, lessonId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver(){

                    @Override
                    protected void onSuccess(Object o) {
                        handleProgress((StudyProgressBean) o);
                    }

                    private void handleProgress(StudyProgressBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    protected void onException(com.evdanix.qwcore.http.BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * 将课程列表按 chapterId 分组为 ChapterBean 列表
     */
    private List<ChapterBean> groupByChapter(List<Lesson> lessons) {
        // The first pass collects distinct chapter ids in order of first appearance: lessons in
        // chapters 5, 3, 5 give [5, 3], and chapter 5 then holds the first and third lessons.
        List<Integer> dbListChapterIds = new ArrayList<>();
        for (Lesson lesson : lessons) {
            if (!dbListChapterIds.contains(lesson.getChapterId())) {
                dbListChapterIds.add(lesson.getChapterId());
            }
        }

        List<ChapterBean> chapterBeans = new ArrayList<>();
        for (int dbListChapterId : dbListChapterIds) {
            ChapterBean chapterBean = new ChapterBean();
            chapterBean.setChapterId(dbListChapterId);

            List<Lesson> childList = new ArrayList<>();
            for (Lesson l : lessons) {
                if (l.getChapterId() == dbListChapterId) {
                    childList.add(l);

                    // For a new, unnamed chapter the first lesson fills buy, name and order, and
                    // later lessons keep overwriting them while the chapter's buy stays 1.
                    // Example: buy values 1, 0, 1 give a chapter buy of 0, taken from the second
                    // lesson. The third lesson changes nothing.
                    if (!AlarmScheduler.isValidString(chapterBean.getChapterName()) || chapterBean.getBuy() == 1) {
                        chapterBean.setBuy(l.getBuy());
                        chapterBean.setChapterName(l.getChapterName());
                        chapterBean.setChapterOrder(l.getChapterOrder());
                    }

                }
            }
            chapterBean.setChildList(childList);
            chapterBeans.add(chapterBean);
        }
        return chapterBeans;
    }

    /**
     * 根据下载任务缓存同步课程的下载状态
     *
     * @return 下载状态发生变化的课程数量
     */
    @Override
    synchronized public int updateDownloadStates(List<Lesson> lessons) {
        // Synchronized on this repository, so calls through the same instance, from network
        // callbacks or SchedulePresenter.countDownloading, run one at a time.
        int count = 0;

        Collection<DownTaskEntity> downtasks = DownTaskCache.getTaskMap().values();
        // With no cached download tasks the method returns 0 at once, so lessons with a nonzero
        // state are then not reset.
        if (null == downtasks || downtasks.isEmpty()) return count;
        if (null == lessons || lessons.isEmpty()) return count;

        for (Lesson lesson : lessons) {
            boolean has = false;
            for (DownTaskEntity tmp : downtasks) {
                // A lesson matches a task when its id equals the task's course id; the break below
                // means only the first matching task is used.
                if (lesson.getId().longValue() != tmp.getCourseId()) continue;
                has = true;
                // Status, file name and path are copied and counted only when the status differs.
                // Example: A matches a task with equal status (adds 0), B matches one with a
                // different status (adds 1), C has no task and state 2 (reset, adds 1); the result
                // is 2.
                if (lesson.getDown_state() != tmp.getStatus()) {
                    count++;
                    lesson.setDown_state(tmp.getStatus());
                    lesson.setFileName(tmp.getFileName());
                    lesson.setFilePath(tmp.getFilePath());
                }
                break;
            }
            // A lesson with no matching task is reset to 0, and a reset from a nonzero state is
            // added to the returned count.
            if (!has && lesson.getDown_state() != 0) {
                count++;
                lesson.setDown_state(0);
            }
        }

        return count;
    }

    /**
     * 根据班级ID从网络获取课程列表，缓存到本地数据库
     */
    @Override
    public void fetchLessonsByClass(int classId, MVPModelCallbacks callback) {
        // Same flow as fetchLessons, but it asks for the class's sit-in lesson list, without a
        // user id, through ServiceGenerator's default service.
        ServiceGenerator.getService(TimetableApi.class)
                .getSitInLessonList(classId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver(){

                    @Override
                    protected void onSuccess(Object o) {
                        handleLessons((List<LessonBean>) o);
                    }

                    private void handleLessons(List<LessonBean> list) {
                        List<Lesson> lessons = new ArrayList<>();
                        if (AlarmScheduler.isNotEmpty(list)) {
                            for (LessonBean lessonBean : list) {
                                lessonBean.setClassId(classId);
                                Lesson dbLesson = new Lesson(lessonBean);
                                lessons.add(dbLesson);
                            }

                            DaoManager.getInstance().getDao().getLessonDao().insertOrReplaceInTx(lessons);
                        }
                        updateDownloadStates(lessons);
                        callback.onSuccess(groupByChapter(lessons));
                    }

                    @Override
                    protected void onException(com.evdanix.qwcore.http.BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * 将课程（type 为 99 的除外）转换为上课提醒，交给定时管理器
     */
    public void scheduleReminders(List<Lesson> lessons) {
        TimerManager.getInstance().addTimeEntities(toReminders(lessons));
    }

    /** The lessons' class reminders (type 99 lessons have none); the reminder chain reads them too (ReminderNotifier). */
    public List<TimeMangerEntity> toReminders(List<Lesson> lessons) {
        List<TimeMangerEntity> list = new ArrayList<>();
        for (Lesson lesson : lessons) {
            // Type 99 lessons are skipped entirely and never become reminders.
            if (lesson.getType() == 99) continue;

            TimeMangerEntity entity = new TimeMangerEntity();
            entity.setId(lesson.getId().toString());
            // A type 1 lesson maps to reminder type 3 when LessonUtils.isInterviewClass accepts it
            // and to 2 otherwise. Type 2 maps to 2. Any other type leaves the type as the
            // TimeMangerEntity constructor set it.
            if (lesson.getType() == 1) {
                if (LessonUtils.isInterviewClass(lesson)) {
                    entity.setType(3);
                } else {
                    entity.setType(2);
                }
            } else if (lesson.getType() == 2) {
                entity.setType(2);
            }
            entity.setChapterName(lesson.getChapterName());
            entity.setTitle("上课提醒");
            entity.setContent(lesson.getCourseName());
            // The shown time joins start and end with a hyphen, for example 19:00 and 21:00 become
            // "19:00-21:00". The trigger time below is parsed from the class date plus the start
            // time.
            entity.setShowTime(lesson.getStartTime() + "-" + lesson.getEndTime());
            entity.setAction("进入教室");
            entity.setRealTime(TimeUtils2.parseDateTime(lesson.getClassDate(), lesson.getStartTime()));
            list.add(entity);
        }
        return list;
    }

    /**
     * 获取班级面试信息
     */
    public void fetchClassInterview(int classId, int lessonId, MVPModelCallbacks callback) {
        // Uses ServiceGenerator's default service; the ClassInterViewBean is forwarded unchanged.
        ServiceGenerator.getService(TimetableApi.class)
                .getClassInterviewAppoint(classId,lessonId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver(){

                    @Override
                    protected void onSuccess(Object  o) {
                        handleInterview((ClassInterViewBean) o);
                    }

                    private void handleInterview(ClassInterViewBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    protected void onException(com.evdanix.qwcore.http.BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }
}
