package com.evdanix.duia_timetable.activity.schedule.presenter;

import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_timetable.activity.schedule.model.ScheduleRepository;
import com.evdanix.duia_timetable.activity.schedule.view.ClassInterViewCallback;
import com.evdanix.duia_timetable.activity.schedule.view.CourseView;
import com.evdanix.duia_timetable.data.DaoManager;
import com.evdanix.duia_timetable.data.VideoRecordingRepository;
import com.evdanix.duia_timetable.dao.LessonDao;
import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.entity.ClassInterViewBean;
import com.evdanix.duia_timetable.entity.StudyProgressBean;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.util.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 课程表Presenter，处理课程列表加载、下载状态同步、提醒调度、学习进度获取等逻辑，
 * 结果回调给 CourseView 与 ClassInterViewCallback。
 */
public class SchedulePresenter {

    private CourseView scheduleView;
    private ScheduleRepository dataSource;
    private TextDownLoadUtils downloadUtils;
    private ClassInterViewCallback classInterviewView;

    public SchedulePresenter(CourseView view) {
        this.scheduleView = view;
        this.dataSource = new ScheduleRepository();
        this.downloadUtils = TextDownLoadUtils.getInstance();
    }

    /**
     * This constructor leaves scheduleView and downloadUtils null, so only the interview load
     * works with it.
     */
    public SchedulePresenter(ClassInterViewCallback classInterviewView) {
        this.classInterviewView = classInterviewView;
        this.dataSource = new ScheduleRepository();
    }

    /**
     * 构建下载任务映射表，按章节匹配数据库中的下载记录，校验文件存在性
     */
    public Map<Long, TextDownBean> buildDownloadMap(List<ChapterBean> chapterBeans){
        // Needs downloadUtils, which only the CourseView constructor sets.
        Map<Long, TextDownBean> downBeanMap = new HashMap<>();
        TextDownBeanDao dao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
        for (ChapterBean chapterBean : chapterBeans) {
            // Records are matched by comparing this chapter's id with the ChapterOrder column,
            // keeping only DownType 0.
            List<TextDownBean> downBeans = dao.queryBuilder().where(TextDownBeanDao.Properties.ChapterOrder.eq(chapterBean.getChapterId()), TextDownBeanDao.Properties.DownType.eq(0)).build().list();
            // 按章节 → 课程的层级关系将数据库下载记录与列表匹配
            for (Lesson bean : chapterBean.getChildList()) {
                for (TextDownBean downBean : downBeans) {
                    // The first record per lesson is taken. The map key is the course id, so a
                    // lesson id seen in two chapters keeps the later match.
                    if (downBean.getCourseId() == bean.getId().longValue()) {
                        downBeanMap.put(downBean.getCourseId(), downBean);
                        break;
                    }
                }
            }
        }
        // 移除下载状态为 1 但本地文件均不存在的记录
        Iterator<Map.Entry<Long, TextDownBean>> iterator = downBeanMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Long, TextDownBean> downBeanEntry = iterator.next();
            // An entry is dropped only if its state is 1 and neither the stored path nor its
            // converted form exists. Records in other states stay even without files.
            if(downBeanEntry.getValue() != null && downBeanEntry.getValue().getDownState() == 1){
                File file = new File(downBeanEntry.getValue().getFilepath());
                File xfile = new File(FilePathUtils.convertPath(downBeanEntry.getValue().getFilepath()));
                if(!file.exists() && !xfile.exists()){
                    iterator.remove();
                }
            }
        }
        // 没有正在进行的下载任务的记录，状态置为 1 并写回数据库
        for (TextDownBean value : downBeanMap.values()) {
            if (null == downloadUtils.queryDowningByFilepath(value.getFilepath())) {
                value.setDownState(1);
                dao.update(value);
            }
        }
        return downBeanMap;
    }


    /**
     * 从本地数据库加载已缓存的课程列表
     */
    public void loadChapters(int classId) {
        dataSource.loadLocalLessons(classId, new MVPModelCallbacks(){

            @Override
            public void onSuccess(Object o) {
                handleChapters((List<ChapterBean>) o);
            }

            private void handleChapters(List<ChapterBean> list) {
                // Results that arrive after detachView are dropped.
                if (null == scheduleView) return;
                applyPlayStyle(list);
                Map<Long, TextDownBean> downBeanMap = buildDownloadMap(list);
                scheduleView.setDBListData(list, downBeanMap);
            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 从网络加载课程列表，成功后构建下载映射并通知View，按条件调度课前提醒
     */
    public void loadSchedule(int classId, int userId) {
        dataSource.fetchLessons(classId, userId, new MVPModelCallbacks(){

            @Override
            public void onSuccess(Object o) {
                handleChapters((List<ChapterBean>) o);
            }

            private void handleChapters(List<ChapterBean> chapterBeans) {
                if (null == scheduleView) return;
                applyPlayStyle(chapterBeans);
                Map<Long, TextDownBean> downBeanMap = buildDownloadMap(chapterBeans);
                scheduleView.setListData(chapterBeans, downBeanMap);
                // 离线配置为空或其值为 1 时调度课前提醒
                if(OfflineManager.getInstance().getCurrentItem() == null  || OfflineManager.getInstance().getCurrentItem().getStatus() == 1){
                    scheduleReminders(classId, userId);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 加载课程记录数据
     */
    public void loadCourseRecord(int classId, int lessonId) {
        // Call only while a CourseView is attached; scheduleView is used without a null check.
        scheduleView.setCourseRecord(VideoRecordingRepository.getInstance()
                .getRecordMap(classId, lessonId));
    }

    /**
     * 加载课程学习进度
     */
    public void loadStudyProgress(int ccid, int lessonId) {
        dataSource.fetchStudyProgress(ccid, lessonId, new MVPModelCallbacks(){

            @Override
            public void onSuccess(Object o) {
                handleProgress((StudyProgressBean) o);
            }

            private void handleProgress(StudyProgressBean bean) {
                if (null == scheduleView) return;
                scheduleView.setStudyProgress(bean);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Both failure paths report null progress to the view.
                if (null == scheduleView) return;
                scheduleView.setStudyProgress(null);
            }

            @Override
            public void onError(Throwable e) {
                if (null == scheduleView) return;
                scheduleView.setStudyProgress(null);
            }
        });
    }

    /**
     * 同步课程下载状态，返回状态发生变化的课程数量
     */
    public int countDownloading(List<Lesson> dbList) {
        // Returns the number of lessons whose state changed, not how many are downloading; the
        // lessons are updated in place.
        return dataSource.updateDownloadStates(dbList);
    }


    /**
     * 按班级ID从网络加载课程列表并刷新列表数据
     */
    public void loadChaptersOnly(int classId) {
        dataSource.fetchLessonsByClass(classId, new MVPModelCallbacks(){

            @Override
            public void onSuccess(Object o) {
                handleChapters((List<ChapterBean>) o);
            }

            private void handleChapters(List<ChapterBean> list) {
                if (null == scheduleView) return;
                // Unlike the other list loads, the play style is not refreshed here.
                Map<Long, TextDownBean> downBeanMap = buildDownloadMap(list);
                scheduleView.setListData(list, downBeanMap);
            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 从本地数据库查询已购课程，调度课前提醒
     */
    public void scheduleReminders(int classId, int userId) {
        DaoManager.getInstance().getDao().clearAllIdentityScopes();

        QueryBuilder<Lesson> queryBuilder = DaoManager.getInstance().getDao().getLessonDao()
                .queryBuilder();
        queryBuilder.where(LessonDao.Properties.ClassId.eq(classId),
                LessonDao.Properties.Buy.eq(1));
        List<Lesson> allLessons = queryBuilder.list();
        // Only bought lessons of this class are read back, and an empty result schedules nothing.
        if (AlarmScheduler.isNotEmpty(allLessons)) {
            dataSource.scheduleReminders(allLessons);
        }
    }

    /**
     * 释放View引用
     */
    public void detachView() {
        scheduleView = null;
    }

    /**
     * 将 List<ChapterBean> 扁平化为 List<Lesson>
     */
    public List<Lesson> flattenLessons(List<ChapterBean> chapterBeanList) {
        List<Lesson> list = new ArrayList<>();
        // Null chapter lists and null child lists are skipped. Lessons come out in chapter order,
        // then in child order.
        if (null != chapterBeanList) {
            for (ChapterBean chapterBean : chapterBeanList) {
                List<Lesson> lessons = chapterBean.getChildList();
                if (null != lessons) list.addAll(lessons);
            }
        }
        return list;
    }

    /**
     * 获取班级面试信息
     */
    public void loadClassInterview(int classId, int lessonId) {
        dataSource.fetchClassInterview(classId, lessonId, new MVPModelCallbacks(){

            @Override
            public void onSuccess(Object o) {
                handleInterview((ClassInterViewBean) o);
            }

            private void handleInterview(ClassInterViewBean bean) {
                if (null == classInterviewView) return;
                classInterviewView.setClassInterViewBt(bean);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Both failure paths report a null interview bean to the callback.
                if (null == classInterviewView) return;
                classInterviewView.setClassInterViewBt(null);
            }

            @Override
            public void onError(Throwable e) {
                if (null == classInterviewView) return;
                classInterviewView.setClassInterViewBt(null);
            }
        });
    }

    /**
     * 遍历已购课程，分别检测是否存在普通课程与 type 为 99 或 playType 为 3 的课程，并通知View设置播放方式
     */
    private void applyPlayStyle(List<ChapterBean> chapterBeans) {
        boolean hasNormal = false;
        boolean hasInterview = false;
        for (int i = 0; i < chapterBeans.size(); i++) {
            for (int j = 0; j < chapterBeans.get(i).getChildList().size(); j++) {
                Lesson lesson = chapterBeans.get(i).getChildList().get(j);
                // Only bought lessons count. Type 99 or playType 3 marks the interview style and
                // anything else the normal one, so both flags may end up true.
                if (lesson.getBuy() == 1) {
                    if (lesson.getType() != 99 && lesson.getPlayType() != 3) {
                        hasNormal = true;
                    } else {
                        hasInterview = true;
                    }
                }
            }
        }
        // The view is still told when no lesson is bought, with both flags false.
        if (scheduleView != null) {
            scheduleView.setPlayStyle(hasNormal, hasInterview);
        }
    }
}
