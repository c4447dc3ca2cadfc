/*
 * Shows one class's course schedule as an expandable list of chapters and lessons, with an
 * optional header of progress rings and a start or continue button, and sends lesson taps to
 * video, live, replay, courseware or purchase screens. initDataBeforeView finds the class record
 * (classInfo) from the arguments and OfflineManager fallbacks, and decides isShowStudyProgress.
 * initView attaches a header, and initDataAfterView builds ScheduleAdapter over the shared
 * chapterList, textDownMap and beanMap before asking SchedulePresenter to load. The presenter
 * answers through setListData, setDBListData, setCourseRecord, setStudyProgress and setPlayStyle,
 * which refill those collections in place and refresh the adapter. EventBus subscribers handle
 * item clicks, courseware download events and reload requests.
 */
package com.evdanix.duia_timetable.activity.schedule.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_timetable.R;
import com.evdanix.duia_timetable.activity.schedule.adapter.ScheduleAdapter;
import com.evdanix.duia_timetable.activity.schedule.other.EmptyMarker;
import com.evdanix.duia_timetable.activity.schedule.other.LessonSelector;
import com.evdanix.duia_timetable.activity.schedule.other.PptDownloader;
import com.evdanix.duia_timetable.activity.schedule.other.ProgressRing;
import com.evdanix.duia_timetable.activity.schedule.other.ScheduleItem;
import com.evdanix.duia_timetable.activity.schedule.presenter.SchedulePresenter;
import com.evdanix.duia_timetable.data.LessonUtils;
import com.evdanix.duia_timetable.data.VideoRecordingRepository;
import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.entity.StudyProgressBean;
import com.evdanix.duia_timetable.entity.TempMNVodBean;
import com.evdanix.duia_timetable.event.EventRecordRefreshMsg;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.duia_timetable.web.WebViewLauncher;
import com.evdanix.duiadown.DownManager;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.living_sdk.living.util.StringUtils;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.ActionEventeinfo;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.tool_core.base.Callbacks;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.LivingEventTracker;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.duia_timetable.activity.opentext.util.FileCrypt;
import com.evdanix.tool_core.util.TimeUtils2;
import com.evdanix.tool_core.view.PromptView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:课程表Fragment
 */
public class CourseFragment extends DFragment implements CourseView {
    /**
     * Read from the arguments in initDataBeforeView. In sit-in mode it is also written into
     * classInfo through setState. A value of 0 or less makes the method ask the activity to
     * finish.
     */
    private int classId;//班级ID
    private int classTypeId;//班型ID
    private String className;//班级名称
    private String classImg;
    private String classNo;
    /**
     * Decided once in initDataBeforeView. It gates binding of the header views and every later
     * header update, so the header fields stay null when it is false.
     */
    private boolean isShowStudyProgress = false;//是否显示课程进度
    /**
     * Sit-in mode: only chapters are loaded, every lesson is marked bought, live and replay beans
     * get flag 8, and the video intent gets type 2 instead of 1.
     */
    private boolean isSitInOnLesson = false;
    private SchedulePresenter presenter;
    //课表ListView
    private ExpandableListView elv_schedule;
    private ScheduleAdapter scheduleAdapter;
    /**
     * chapterList, beanMap and textDownMap are the same instances handed to ScheduleAdapter, so
     * they are always refilled with clear plus addAll or putAll. Assigning new collections would
     * leave the adapter showing the old ones.
     */
    private List<ChapterBean> chapterList = new ArrayList<>();//章节列表
    /**
     * Maps a lesson key to its stored playback record; it is replaced only by setCourseRecord.
     */
    private Map<Integer, VideoRecordingBean> beanMap = new HashMap<>();//视频进度存储的map
    /**
     * Maps a lesson id to its courseware download row. It is rebuilt in setListData, setDBListData
     * and onResume, and download events update it.
     */
    private Map<Long, TextDownBean> textDownMap = new HashMap<>();//课件下载信息存储的map
    /**
     * Copied from classInfo.getDoneCount(); a value of 1 turns the progress header off.
     */
    private int InterviewTag = 0;

    /*-----------------------------进度头部-------------------------------*/
    private ProgressRing progress_teacher;//老师完成进度
    private ProgressRing progress_mine;//个人完成进度
    private ProgressRing progress_class;//班级完成进度
    private TextView tv_teacher_percent;
    private TextView tv_mine_percent;
    private TextView tv_class_percent;
    private TextView tv_notbegin_date;
    private TextView tv_notbegin_time;
    private TextView tv_exam;//学习按钮
    private SimpleDraweeView sdv_downShow;
    private TextView tv_top_record;//最近学习的课程名称
    private RelativeLayout rl_have_date_layout;
    private RelativeLayout rl_no_date_layout;
    private RelativeLayout rl_notbegin_layout;//没有开课状态

    /**
     * Becomes true after the first non-empty chapter load, so that loading course records and
     * selecting the current lesson happen once and not on every reload.
     */
    private boolean isAlreadyExpand = false;

    private TextView tv_paly_type_living;//直播
    private TextView tv_paly_type_video;//点播
    private TextView tv_paly_type;//播放的文字
    private PromptView view_prompt;

    /**
     * Layout inflated by the DFragment base class for this fragment.
     */
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.kb_fragment_banji_course;
    }

    /**
     * Runs before the view exists. classInfo is resolved in this order: in sit-in mode the item
     * for main_classId; otherwise the item for classId; then OfflineManager's current item; then
     * JSON saved under classId.
     */
    @Override
    public void initDataBeforeView() {
        classId = getArguments().getInt("classId", 0);
        isSitInOnLesson = getArguments().getBoolean("isSitInOnLesson",false);
        // In sit-in mode the main class's item is reused, re-pointed at this classId through
        // setState, marked selected, made current, and persisted as JSON together with that state.
        if(isSitInOnLesson){
            int mainClassId = getArguments().getInt("main_classId",0);
            classInfo= OfflineManager.getInstance().getListener().getItem(mainClassId);
            if (classInfo != null) {
                classInfo.setState(classId);
                classInfo.setSelected(true);
                OfflineManager.getInstance().setCurrentItem(classInfo);
                ShareHelper.setRecruitOfflineClassInfo(new Gson().toJson(classInfo),classInfo.getState());
            }
        }else {
            classInfo = OfflineManager.getInstance().getListener().getItem(classId);//对应的班级信息
        }

        if (classInfo == null) {//取不到列表则取保存的单例
            classInfo = OfflineManager.getInstance().getCurrentItem();
        }
        //仍取不到则取本地保存的班级信息
        if(classInfo==null && AlarmScheduler.isValidString(ShareHelper.getBanjiOfflineClassInfo(classId))){
            // The JSON fallback also becomes OfflineManager's current item, so later lookups of
            // the current item see it.
            classInfo = new Gson().fromJson(ShareHelper.getBanjiOfflineClassInfo(classId),OfflineItem.class);
            OfflineManager.getInstance().setCurrentItem(classInfo);
        }
        // Each of these values is read from the getter shown and used as is; classTypeId,
        // className, classImg and classNo are later passed to the courseware downloader.
        classTypeId = classInfo.getPosition();//班型id
        className = classInfo.getLocalPath();//班级名称
        classImg = classInfo.getCoverUrl();
        classNo = classInfo.getUrl();
        skuId = classInfo.getType();
        InterviewTag = classInfo.getDoneCount();

        // finish() does not stop this method; the rest still runs and the presenter is still
        // created.
        if (classId <= 0) {
            getActivity().finish();
        }
        // The header is off in sit-in mode, off when InterviewTag is 1 or classInfo.getId() is 3,
        // and on otherwise. Example: InterviewTag 0 and id 5 outside sit-in mode gives true.
        if(isSitInOnLesson){
            isShowStudyProgress = false;
        }else {
            if (InterviewTag == 1||classInfo.getId()==3) {
                isShowStudyProgress = false;
            } else {
                isShowStudyProgress = true;
            }
        }
        // Created last so it exists before initDataAfterView uses it. onDetach and onResume check
        // it for null.
        presenter = new SchedulePresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // FBIF is the base class's view lookup. initStateView registers the loading layout that
        // setStateView later switches.
        elv_schedule = (ExpandableListView) FBIF(R.id.elv_schedule);
        initStateView(R.id.loading_layout);//初始化状态页
    }

    /**
     * Two header sources exist. If classInfo has an id other than 3, this fragment inflates its
     * own header and always adds it, but binds its views only when isShowStudyProgress is true.
     * Otherwise, if the host activity implements ScheduleHeadView, that activity supplies and
     * initializes the header. If it does not, no header is added.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if(classInfo!=null&&classInfo.getId() != 3) {
            // The header is inflated against elv_schedule with attachToRoot false, so it gets list
            // layout params and is attached only by addHeaderView.
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.kb_view_schedule_headview, elv_schedule, false);
            elv_schedule.addHeaderView(headView);//加载头部 进度条
            if (isShowStudyProgress) {//进度
                initHeadView(headView);
            }
        }else{
            if(getActivity() instanceof  ScheduleHeadView){
                ScheduleHeadView scheduleHeadView = (ScheduleHeadView) getActivity();
                View headView = scheduleHeadView.getHeadView();
                if(headView!=null) {
                    elv_schedule.addHeaderView(headView);
                    scheduleHeadView.initHeadView(headView);
                }
            }
        }
    }

    /**
     * Also called again from RequestInterfaceAgain. Each call builds a new adapter over the same
     * three collections and reissues the loads.
     */
    @Override
    public void initDataAfterView() {
        //资源下载的db操作
        dao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
        downloadUtils = TextDownLoadUtils.getInstance();
        scheduleAdapter = new ScheduleAdapter(chapterList, textDownMap, beanMap, isSitInOnLesson);
        elv_schedule.setAdapter(scheduleAdapter);

        // Sit-in mode asks only for chapters. Otherwise the presenter loads both chapters and the
        // schedule, passing the student id from the listener's info.
        if (isSitInOnLesson) {
            presenter.loadChaptersOnly(classId);
        } else {
            presenter.loadChapters(classId);//拉取章节列表
            presenter.loadSchedule(classId, OfflineManager.getInstance().getListener().getInfo().getId());
        }

        // Progress is requested only when the header views were bound, so setStudyProgress finds
        // them non-null.
        if (isShowStudyProgress) {//如果显示进度条则请求学习进度
            presenter.loadStudyProgress(OfflineManager.getInstance().getListener().getInfo().getId(), classId);//获取进度
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {

    }

    //初始化头部
    private void initHeadView(View headView) {
        // Looks up every progress-header view. It also gives tv_exam and rl_notbegin_layout their
        // stroked green backgrounds, and starts with rl_have_date_layout visible until
        // setStudyProgress decides.
        progress_teacher = (ProgressRing) headView.findViewById(R.id.progress_teacher);
        progress_mine = (ProgressRing) headView.findViewById(R.id.progress_mine);
        progress_class = (ProgressRing) headView.findViewById(R.id.progress_class);
        tv_teacher_percent = (TextView) headView.findViewById(R.id.tv_teacher_percent);
        tv_mine_percent = (TextView) headView.findViewById(R.id.tv_mine_percent);
        tv_class_percent = (TextView) headView.findViewById(R.id.tv_class_percent);
        tv_exam = (TextView) headView.findViewById(R.id.tv_exam);
        rl_have_date_layout = (RelativeLayout) headView.findViewById(R.id.rl_have_date_layout);
        rl_no_date_layout = (RelativeLayout) headView.findViewById(R.id.rl_no_date_layout);
        // The same helper with a second argument of 0 here and 1 for rl_notbegin_layout, and a
        // white fill there instead of green.
        tv_exam.setBackground(AlarmScheduler.createStrokedDrawable(5, 0, R.color.cl_47c88a, R.color.cl_47c88a));
        tv_notbegin_date = (TextView) headView.findViewById(R.id.tv_notbegin_date);
        tv_notbegin_time = (TextView) headView.findViewById(R.id.tv_notbegin_time);
        rl_notbegin_layout = (RelativeLayout) headView.findViewById(R.id.rl_notbegin_layout);
        rl_notbegin_layout.setBackground(AlarmScheduler.createStrokedDrawable(5, 1, R.color.cl_47c88a, R.color.cl_ffffff));
        sdv_downShow = (SimpleDraweeView) headView.findViewById(R.id.sdv_downShow);
        //设置对齐图片
        FrescoImageHelper.setResImage(sdv_downShow,R.drawable.kb_v3_0_schedule_showdown);
        tv_top_record = (TextView) headView.findViewById(R.id.tv_top_record);
        rl_have_date_layout.setVisibility(View.VISIBLE);
        tv_paly_type = (TextView) headView.findViewById(R.id.tv_paly_type);
        tv_paly_type_living = (TextView) headView.findViewById(R.id.tv_paly_type_living);
        tv_paly_type_video = (TextView) headView.findViewById(R.id.tv_paly_type_video);
        view_prompt = (PromptView) headView.findViewById(R.id.view_prompt);
    }

    /**
     * Resolved in initDataBeforeView. The navigation methods read sku name, schedule id, type id,
     * class number, version and the checked flag from it.
     */
    OfflineItem classInfo;

    //点击事件
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onItemClick(ScheduleItem itemView) {
        int clickedId = itemView.getType();
        if (clickedId == R.id.rl_need_buy) {//未购买
            ChapterBean chapterBean = itemView.getChapter();
            if (chapterBean != null) {
                toBuyLesson(chapterBean.getChapterId() + "");
                // The activity finishes after toBuyLesson whether it opened the web page or only
                // showed a toast.
                getActivity().finish();
            }
        } else {
            Lesson lesson = itemView.getLesson();
            if (lesson != null) {
                if (clickedId == R.id.ll_course_textbook) {//点击课堂教材
                    openCourseWare(lesson);
                } else if (clickedId == R.id.ll_right || clickedId == R.id.rl_content_layout) {//点击直播回放或者整个条目
                    if (lesson.getType() == 99) {
                        toVideo(lesson);
                    } else {
                        if (lesson.getState() == 1) {
                           // Among interview-class lessons, only classType INTERVIEW_CLASS goes to
                           // the small-class live room; every other live lesson uses toLiving.
                           if(LessonUtils.isInterviewClass(lesson)){
                               if("INTERVIEW_CLASS".equals(lesson.getClassType())){//小班级
                                   toMnClassLiving(isSitInOnLesson, lesson);
                               }else{
                                   toLiving(lesson);//正常直播间
                               }
                           }else {
                               toLiving(lesson);
                           }

                        } else if (lesson.getState() == 2) {
                            toRecord(lesson);
                        }
                    }
                }
            }
        }
    }


    //==========================课件是否被删除操作===================================
    TextDownBeanDao dao;
    TextDownLoadUtils downloadUtils;

    //接收下载进度事件
    @Subscribe
    public void onEvent(ActionEventeinfo eventinfo) {
        if (eventinfo != null && eventinfo.getEventtype() == 0) {
            boolean isRefresh = false;
            Iterator iteratorDownMap = textDownMap.keySet().iterator();
            while (iteratorDownMap.hasNext()) {
                Long lessonId = (Long) iteratorDownMap.next();
                if (downloadUtils.queryDowningByFilepath(textDownMap.get(lessonId).getFilepath()) == null) {
                    textDownMap.get(lessonId).setDownState(1);
                    dao.update(textDownMap.get(lessonId));
                    FileCrypt.encryptFileInPlace(textDownMap.get(lessonId).getFilepath());
                    isRefresh = true;
                }
            }

            // One refresh covers every entry changed in the loop.
            if (isRefresh) scheduleAdapter.notifyDataSetChanged();
        }
    }
    //=========

    //设置课程进度
    @Override
    public void setStudyProgress(StudyProgressBean studyProgressBean) {
        rl_have_date_layout.setVisibility(View.VISIBLE);
        rl_no_date_layout.setVisibility(View.GONE);
        if (studyProgressBean != null) {
            progress_teacher.setProgress(studyProgressBean.getTeacherProgress());
            tv_teacher_percent.setText(studyProgressBean.getTeacherProgress() + "%");
            progress_mine.setProgress(studyProgressBean.getMyAvgProgress());
            tv_mine_percent.setText(studyProgressBean.getMyAvgProgress() + "%");
            progress_class.setProgress(studyProgressBean.getClassAvgProgress());
            tv_class_percent.setText(studyProgressBean.getClassAvgProgress() + "%");
        } else {
            if (classInfo.getSize() < ServerTimeHelper.getServerTimeMillis()) {//已开课
                progress_teacher.setProgress(0);//老师
                tv_teacher_percent.setText("0%");
                progress_mine.setProgress(0);
                tv_mine_percent.setText("0%");
                progress_class.setProgress(0);
                tv_class_percent.setText("0%");
            } else {
                rl_have_date_layout.setVisibility(View.GONE);
                rl_no_date_layout.setVisibility(View.VISIBLE);
            }

        }
    }




    //视频转向
    private void toVideo(Lesson lesson) {
        String lectureId = lesson.getLectureId();
        // The lesson's length string is parsed into the same units that the stored max progress is
        // compared with.
        int videoLength = TimeUtils2.parseDuration(lesson.getVideo_videoLength());
        String player_type = lesson.getVideo_player_type();

        VideoRecordingBean bean = VideoRecordingRepository.getInstance().queryRecord(lesson.getClassId(), lesson.getId().longValue(), OfflineManager.getInstance().getListener().getInfo().getId());
        int lastWatchProgress = 0;
        int lastMaxProgress = 0;
        int isFinish = 0;
        if (bean != null) {
            //上次看到进度
            lastWatchProgress = bean.getProgress();
            //上次最大看到的位置
            lastMaxProgress = bean.getMaxProgress();
            //上次的最大进度与视频总时长相等则视为看完
            if (lastMaxProgress == videoLength) {
                isFinish = 1;
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("landvideo" + "://" + getActivity().getPackageName() + ".duiavideo"));
        intent.putExtra("studentId", OfflineManager.getInstance().getListener().getInfo().getId());
        intent.putExtra("userId", OfflineManager.getInstance().getListener().getCount());
        intent.putExtra("classId", lesson.getClassId());
        intent.putExtra("courseId", lesson.getId().intValue());
        // Type 2 marks sit-in playback and type 1 normal playback.
        if(isSitInOnLesson){
            intent.putExtra("type",2);
        }else{
            intent.putExtra("type", 1);
        }
        intent.putExtra("courseName", lesson.getCourseName());
        intent.putExtra("chapterName", lesson.getChapterName());
        intent.putExtra("lastVideoLength", videoLength);
        intent.putExtra("watchProgress", lastWatchProgress);
        intent.putExtra("lastMaxProgress", lastMaxProgress);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("player_type", player_type);
        // When down_state is 400, the local file path is passed and the player is told the video
        // is cached.
        if (400 == lesson.getDown_state()) {
            intent.putExtra("videoPath", lesson.getFilePath());
            intent.putExtra("isCacheVideo", true);
        }
        // The last watched lesson is saved before launching, as in every other navigation path
        // here.
        ShareHelper.setBanjiLastWatchId(lesson.getClassId(),lesson.getId().intValue());//记录最近观看课程

        startActivity(intent);
    }

    //直播 模拟班级直播
    private void toMnClassLiving(boolean isOnLesson,Lesson lesson){
        if (OfflineManager.getInstance().getListener() != null) {
            Bundle bundle = new Bundle();
            TempMNVodBean bean = new TempMNVodBean();
            bean.isLogin = true;
            bean.setAction(2);
            bean.classID = lesson.getClassId();
            bean.courseId = lesson.getId();
            bean.startTime = lesson.getStartTime();
            bean.endTime = lesson.getEndTime();
            if (isOnLesson) {
                bean.setAction(1024, 8, 8);
            }else {
                bean.setAction(1024);
            }
            bean.liveId = lesson.getCcRoomId();
            bean.play_pass = lesson.getPlayPass();
            bean.userPassWord = OfflineManager.getInstance().getListener().getInfo().getAuthor();
            bean.picUrl = OfflineManager.getInstance().getListener().getInfo().getCoverUrl();
            // The display name is the subtitle when it is non-empty after subStrNull, and the
            // title otherwise.
            bean.username = !StringUtils.subStrNull(OfflineManager.getInstance().getListener().getInfo().getSubtitle()).equals("") ? OfflineManager.getInstance().getListener().getInfo().getSubtitle() : OfflineManager.getInstance().getListener().getInfo().getTitle();
            bean.realname = OfflineManager.getInstance().getListener().getInfo().getSubtitle();
            bean.userID = OfflineManager.getInstance().getListener().getCount();
            bean.studentId = OfflineManager.getInstance().getListener().getInfo().getId();
            bean.title = lesson.getCourseName();
            bean.id = lesson.getId().intValue();
            bean.skuName = classInfo.getName();
            bean.skuID = skuId;
            bean.setAction(512);
            bean.className = className;
            bean.chapterName = lesson.getChapterName();
            bean.courseName = lesson.getCourseName();
            bean.classScheduleId = classInfo.getCount();
            bean.classTypeId = classInfo.getPosition();
            bean.classNo = classInfo.getUrl();
            bundle.putSerializable("TEMP_mnbean", bean);
            OfflineManager.getInstance().getListener().saveState(bundle);
            ShareHelper.setBanjiLastWatchId(lesson.getClassId(),lesson.getId().intValue());//记录最近观看课程
            LivingEventTracker.trackCourseLiving("班级课表-小班课","1");
        }
    }

    //直播
    public void toLiving(Lesson lesson) {
        LivingVodBean livingBean = new LivingVodBean();
        livingBean.isLogin = true;
        livingBean.setAction(2, 1024);
        livingBean.classID = lesson.getClassId();
        livingBean.courseId = lesson.getId();
        livingBean.id = lesson.getId().intValue();
        livingBean.startTime = lesson.getStartTime();
        livingBean.endTime = lesson.getEndTime();
        //直播类型判断
        if (isSitInOnLesson) {
            livingBean.setAction(8);
           if("INTERVIEW_CLASS".equals(lesson.getClassroomType())){//小班级直播间
               livingBean.setAction(4096);
           }
        }
        if (1 == lesson.getType()) {
            livingBean.setAction(64);
            livingBean.liveId = lesson.getCcRoomId();//直播id
            livingBean.play_pass = lesson.getPlayPass();//播放密码
        } else {
            livingBean.setAction(32);
            livingBean.liveId = lesson.getLiveRoomId();//直播id
        }
        livingBean.id = lesson.getId().intValue();
        livingBean.picUrl = OfflineManager.getInstance().getListener().getInfo().getCoverUrl();
        livingBean.username = OfflineManager.getInstance().getListener().getInfo().getTitle();//获取上下文中的用户信息
        livingBean.realname = OfflineManager.getInstance().getListener().getInfo().getSubtitle();
        livingBean.userID = OfflineManager.getInstance().getListener().getCount();
        livingBean.studentId = OfflineManager.getInstance().getListener().getInfo().getId();
        livingBean.userPassWord = OfflineManager.getInstance().getListener().getInfo().getAuthor();
        livingBean.title = lesson.getCourseName();
        livingBean.skuName = classInfo.getName();

        // isLogin was set true above, so only classInfo.isChecked() decides whether 512 is added
        // here, and 2048 follows whenever 512 is absent.
        if (livingBean.isLogin && classInfo.isChecked()) {
            livingBean.setAction(512);
        }
        if (!livingBean.containAction(512)) {
            livingBean.setAction(2048);
        }

        livingBean.skuID = skuId;
        livingBean.className = className;
        livingBean.chapterName = lesson.getChapterName();
        livingBean.courseName = lesson.getCourseName();
        livingBean.classScheduleId = classInfo.getCount();
        livingBean.classTypeId = classInfo.getPosition();
        livingBean.classNo = classInfo.getUrl();

        // Version "1" adds 2048 when the class is unchecked, then 16384. Version "0" adds 512.
        // Example: version "0" on an unchecked class ends with both 2048 and 512.
        if (AlarmScheduler.isValidString(classInfo.getVersion()) && ("1").equals(classInfo.getVersion())) {
            if (!classInfo.isChecked()) {
                livingBean.setAction(2048);
            }
            livingBean.setAction(16384);
        } else if (AlarmScheduler.isValidString(classInfo.getVersion()) && ("0").equals(classInfo.getVersion())) {
            livingBean.setAction(512);
        }
        //刷新最近观看课程id
        ShareHelper.setBanjiLastWatchId(lesson.getClassId(),lesson.getId().intValue());
        //进入直播
        LivingVodHelper.jumpLivingSDK(getActivity(), livingBean);
        LivingEventTracker.trackCourseLiving("班级课表","1");
    }

    //回放
    public void toRecord(Lesson lesson) {
        if (lesson != null) {
            LivingVodBean livingBean = new LivingVodBean();
            livingBean.isLogin = true;
            livingBean.skuName = classInfo.getName();
            // 512 is added for a checked class, and 2048 otherwise, before the type-specific
            // flags.
            if (classInfo.isChecked()) {
                livingBean.setAction(512);
            }
            if (!livingBean.containAction(512)) {
                livingBean.setAction(2048);
            }
            livingBean.classID = lesson.getClassId();
            livingBean.startTime = lesson.getStartTime();
            livingBean.endTime = lesson.getEndTime();

            livingBean.setAction(1024);
            if (1 == lesson.getType()) {

                if (lesson.getDown_state() == 12) {//已下载
                    livingBean.setAction(256);
                } else {
                    livingBean.setAction(64, 16);
                }
                // For type 1 the CC room id goes into vodPlayUrl, while videoId and ccPlaybackId
                // go into the live and record id fields.
                livingBean.vodPlayUrl = lesson.getCcRoomId();//录制编号
                livingBean.vodccLiveId = lesson.getVideoId();
                livingBean.vodccRecordId = lesson.getCcPlaybackId();

                if (lesson.getDown_state() == 12) {
                    livingBean.filePath = lesson.getFilePath();
                }
                livingBean.play_pass = lesson.getPlayPass();

            } else {
                // The downloaded marker here is 400, while type 1 above uses 12.
                if (lesson.getDown_state() == 400) {//已下载
                    livingBean.setAction(128);
                } else {
                    livingBean.setAction(32, 16);
                }
                livingBean.vodPlayUrl = lesson.getVideoId();//录制编号
                livingBean.vodPostChatID = lesson.getLiveRoomId();

                if (lesson.getDown_state() == 400) {
                    // A path that already contains record.xml is used as is; otherwise the file is
                    // appended. Example: /x/abc becomes /x/abc/record.xml.
                    if (lesson.getFilePath().contains("record.xml")) {
                        livingBean.filePath = lesson.getFilePath();
                    } else {
                        livingBean.filePath = lesson.getFilePath() + File.separator + "record.xml";
                    }

                }
            }
            livingBean.picUrl = OfflineManager.getInstance().getListener().getInfo().getCoverUrl();
            livingBean.username = !StringUtils.subStrNull(OfflineManager.getInstance().getListener().getInfo().getSubtitle()).equals("") ? OfflineManager.getInstance().getListener().getInfo().getSubtitle() : OfflineManager.getInstance().getListener().getInfo().getTitle();
            livingBean.realname = OfflineManager.getInstance().getListener().getInfo().getSubtitle();
            livingBean.userID = OfflineManager.getInstance().getListener().getCount();
            livingBean.studentId = OfflineManager.getInstance().getListener().getInfo().getId();
            livingBean.userPassWord = OfflineManager.getInstance().getListener().getInfo().getAuthor();
            livingBean.title = lesson.getCourseName();
            livingBean.courseId = lesson.getId();
            livingBean.id = lesson.getId().intValue();
            livingBean.skuID = skuId;
            if(isSitInOnLesson){
                livingBean.setAction(8);
            }

            // The class name comes straight from classInfo.getLocalPath(), so a value passed to
            // setClassName does not reach replays.
            livingBean.className = classInfo.getLocalPath();
            //本地已下载的回放不处理
            if (!livingBean.containAction(256) && !livingBean.containAction(128)) {
                if (AlarmScheduler.isValidString(classInfo.getVersion()) && ("1").equals(classInfo.getVersion())) {
                    if (!classInfo.isChecked()) {
                        livingBean.setAction(2048);
                    }
                    livingBean.setAction(16384);

                } else if (AlarmScheduler.isValidString(classInfo.getVersion()) && ("0").equals(classInfo.getVersion())) {
                    livingBean.setAction(512);
                }
            }

            livingBean.classScheduleId = classInfo.getCount();
            livingBean.classTypeId = classInfo.getPosition();
            livingBean.classNo = classInfo.getUrl();
            // Must run after classID, courseId and studentId are set on the bean, because the
            // lookup key is read from them.
            VideoRecordingBean bean = VideoRecordingRepository.getInstance().queryRecord(livingBean.classID, livingBean.courseId, livingBean.studentId);
            if (bean != null) {
                livingBean.lastProgress = bean.getProgress();
                livingBean.lastMaxProgress = bean.getMaxProgress();
                livingBean.lastVideoLength = bean.getVideoLength();
            }

            livingBean.chapterName = lesson.getChapterName();
            livingBean.courseName = lesson.getCourseName();
            ShareHelper.setBanjiLastWatchId(lesson.getClassId(),lesson.getId().intValue());//记录最近观看课程
            //进入回放
            LivingVodHelper.jumpLivingHuiFang(getActivity(), livingBean);
            LivingEventTracker.trackOpenClassLiving("班级课表","2");
        }
    }

    /**
     * 打开课件
     */
    public void openCourseWare(Lesson lesson) {
        //判断该课程是否下载
        if (textDownMap.get(lesson.getId()) != null) {
            if (textDownMap.get(lesson.getId()).getDownState() == 1) {
                //已下载 打开课件
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("opentext" + "://" + activity.getPackageName()));
                intent.putExtra("fileName", lesson.getCourseName());//文件名称
                intent.putExtra("source", 2);
                intent.putExtra("filePath", textDownMap.get(lesson.getId()).getFilepath());//文件路径
                getActivity().startActivity(intent);
            } else {
                ToastUtil.showToast("下载中");
            }
        } else {
            //未下载
            new PptDownloader(activity).downloadPpt(lesson, dao, className, classNo, classImg, classTypeId, lesson.getClassId(), textDownMap, downloadUtils, scheduleAdapter);
        }
        // The last watched lesson is recorded in all three cases, including a download that has
        // only just started.
        ShareHelper.setBanjiLastWatchId(lesson.getClassId(),lesson.getId().intValue());//记录最近观看课程

    }

    /**
     * Copied from classInfo.getType() and passed as skuID to the live and replay beans.
     */
    private int skuId;

    @Override
    public void setListData(List<ChapterBean> list, Map<Long, TextDownBean> map) {
        chapterList.clear();
        if (AlarmScheduler.isNotEmpty(list)) {//判断章节数据是否为空
            setStateView(20);//隐藏loading状态页
           if(isSitInOnLesson){
                // In sit-in mode each chapter and each of its lessons is marked bought before
                // copying, so the adapter treats all of them as playable.
                for (ChapterBean chapterBean :list){
                    //重置购买过的课，方便课程跳转功能
                    chapterBean.setBuy(1);
                   for (Lesson lesson : chapterBean.getChildList()){
                       lesson.setBuy(1);
                   }
                }
            }
            chapterList.addAll(list);
            // Only the first lesson of the first chapter is used, and only when that chapter has
            // children.
            if (isShowStudyProgress && list.get(0) != null && AlarmScheduler.isNotEmpty(list.get(0).getChildList())) {
                setFirstCourseDate(list.get(0).getChildList().get(0));
            }
            // The toggle runs after chapterList is refilled and leaves group 0 as it was: expanded
            // stays expanded and collapsed stays collapsed.
            if (elv_schedule.isGroupExpanded(0)) {//如果第一条展开则 重置以保证展开
                elv_schedule.collapseGroup(0);
                elv_schedule.expandGroup(0);
            } else {
                elv_schedule.expandGroup(0);
                elv_schedule.collapseGroup(0);
            }
            textDownMap.clear();
            textDownMap.putAll(map);
            // Called for its effect on the presenter; the returned list is not kept here, unlike
            // in onResume.
            presenter.flattenLessons(chapterList);
            scheduleAdapter.notifyDataSetChanged();
            if (!isAlreadyExpand) {//第一次进入
                presenter.loadCourseRecord(classId, OfflineManager.getInstance().getListener().getInfo().getId());//加载回放课程的观看记录
                isAlreadyExpand = true;
                // Runs once, after the adapter has the data, so the selector works on the filled
                // list.
                LessonSelector.selectCurrentLesson(chapterList, elv_schedule,scheduleAdapter);


            }
        } else {
            if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                setStateView(40);
            } else {
                setStateView(30);
            }
        }
    }

    /**
     * Receives the chapter list from the local database. It differs from setListData in three
     * ways: sit-in mode marks only lessons as bought, flattenLessons is not called, and an empty
     * list with a network leaves the state view as it was.
     */
    @Override
    public void setDBListData(List<ChapterBean> list, Map<Long, TextDownBean> map) {
        chapterList.clear();
        if (AlarmScheduler.isNotEmpty(list)) {
            setStateView(20);
            if(isSitInOnLesson){
                for (ChapterBean chapterBean :list){
                    //重置购买过的课，方便课程跳转功能
                    for (Lesson lesson : chapterBean.getChildList()){
                        lesson.setBuy(1);
                    }
                }
            }
            chapterList.addAll(list);
            if (isShowStudyProgress && list.get(0) != null && AlarmScheduler.isNotEmpty(list.get(0).getChildList())) setFirstCourseDate(list.get(0).getChildList().get(0));
            if (elv_schedule.isGroupExpanded(0)) {//如果第一条展开则 重置以保证展开
                elv_schedule.collapseGroup(0);
                elv_schedule.expandGroup(0);
            } else {
                elv_schedule.expandGroup(0);
                elv_schedule.collapseGroup(0);
            }
            textDownMap.clear();
            textDownMap.putAll(map);
            scheduleAdapter.notifyDataSetChanged();


            if (AlarmScheduler.isNotEmpty(list) && !isAlreadyExpand) {
                presenter.loadCourseRecord(classId, OfflineManager.getInstance().getListener().getInfo().getId());//加载回放课程的观看记录
                isAlreadyExpand = true;
                LessonSelector.selectCurrentLesson(chapterList, elv_schedule,scheduleAdapter);
            }
        } else {
            if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) setStateView(40);
        }

    }

    //去购买
    public void toBuyLesson(String chapterId) {
        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext()))
            ToastUtil.showToast("网络连接异常");
        else if (classInfo.getTotalCount() == 1)
            ToastUtil.showToast("您的课程为分期付款，补齐全款才可以升级班型!");
        else

            WebViewLauncher.startWebViewWithInfo(getActivity(), OfflineManager.getInstance().getListener().getCount(),
                    OfflineManager.getInstance().getListener().getInfo().getAuthor(), classId + "", chapterId,
                    OfflineManager.getInstance().getListener().getInfo().getId() + "");
    }

    //设置大集合视频播放记录
    @Override
    public void setCourseRecord(Map<Integer, VideoRecordingBean> map) {
        if (map != null && map.size() > 0) {
            beanMap.clear();
            beanMap.putAll(map);
            scheduleAdapter.notifyDataSetChanged();
            if (elv_schedule.isGroupExpanded(0)) {
                elv_schedule.collapseGroup(0);
                elv_schedule.expandGroup(0);
            } else {
                elv_schedule.expandGroup(0);
                elv_schedule.collapseGroup(0);
            }
        }
        // When the header is shown, its last-watched line is rebuilt from the repository's records
        // for this class and student, not from the map passed in.
        if (isShowStudyProgress) {//如果显示进度的情况下 查询当前的本课播放记录
            setLastWatchLesson(VideoRecordingRepository.getInstance().queryRecords(classId, OfflineManager.getInstance().getListener().getInfo().getId()));
        }
    }

    //显示第一次上课时间
    private void setFirstCourseDate(Lesson lesson) {

        tv_notbegin_date.setText(TimeUtils2.formatDate(classInfo.getSize(), "yyyy-MM-dd"));

        if (lesson.getType() != 99) {
            tv_notbegin_time.setText((lesson.getStartTime() + "-" + lesson.getEndTime()));
        } else {
            tv_notbegin_time.setText("");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        DownManager.getInstance().cancelTask(CourseFragment.class.getName());
        super.onDestroyView();
    }

    /**
     * Does nothing while chapterList is empty. If a lesson matches the watch records, the header
     * shows its name and the button continues it, using the same routing as onItemClick. Otherwise
     * the name is cleared and the button opens the lesson from findPurchasedLesson, or shows a
     * toast when there is none.
     */
    private void setLastWatchLesson(List<VideoRecordingBean> recordingList) {
        if (AlarmScheduler.isNotEmpty(chapterList)) {
            // The lesson is found once, when the button is bound, and captured as final; the click
            // does not search again.
            final Lesson lastLesson = LessonSelector.findLessonByRecordId(chapterList, recordingList);
            if (lastLesson != null) {
                tv_top_record.setText("最近学到：" + lastLesson.getCourseName());
                tv_exam.setText("继续学习");//更改按钮文字
                ClickHelper.setOnClick(tv_exam, new Callbacks.ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        if (lastLesson.getType() == 99) {
                            toVideo(lastLesson);
                        } else {
                            if (lastLesson.getState() == 1) {
                                if(LessonUtils.isInterviewClass(lastLesson)){
                                    if("INTERVIEW_CLASS".equals(lastLesson.getClassType())){//小班级
                                        toMnClassLiving(isSitInOnLesson, lastLesson);
                                    }else{
                                        toLiving(lastLesson);//正常直播间
                                    }
                                }else {
                                    toLiving(lastLesson);
                                }

                            } else if (lastLesson.getState() == 2) {
                                toRecord(lastLesson);
                            }
                        }
                    }
                });
            } else {
                tv_top_record.setText("");
                tv_exam.setText("开始学习");//更改按钮文字
                final Lesson lesson = LessonSelector.findPurchasedLesson(chapterList);
                ClickHelper.setOnClick(tv_exam, new Callbacks.ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        if (lesson != null) {
                            if (lesson.getType() == 99) {
                                toVideo(lesson);
                            } else {

                                // This branch checks the interview class first and the state
                                // second, but for every combination it reaches the same method as
                                // onItemClick.
                                if(LessonUtils.isInterviewClass(lesson)){
                                    if (lesson.getState() == 1) {
                                        if("INTERVIEW_CLASS".equals(lesson.getClassType())){
                                            toMnClassLiving(isSitInOnLesson, lesson);
                                        }else{
                                            toLiving(lesson);//正常直播间
                                        }
                                    } else if (lesson.getState() == 2) {
                                        toRecord(lesson);
                                    }
                                }else{
                                    if (lesson.getState() == 1)
                                        toLiving(lesson);
                                    else if (lesson.getState() == 2) {
                                        toRecord(lesson);
                                    }
                                }

                            }
                        } else {
                            ToastUtil.showToast("没有可学习的课程");
                        }
                    }
                });
            }
        }
    }

    //发起刷新状态页状态
    @Override
    public void RequestInterfaceAgain() {
        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
            initDataAfterView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            textDownMap.clear();
            presenter.countDownloading(presenter.flattenLessons(chapterList));
            textDownMap.putAll(presenter.buildDownloadMap(chapterList));
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the name passed to toLiving, toMnClassLiving and the courseware downloader; toRecord
     * reads classInfo instead.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Changes the cover image passed to the courseware downloader.
     */
    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(EventRecordRefreshMsg event) {
        if (event != null) {
            presenter.loadCourseRecord(classId, OfflineManager.getInstance().getListener().getInfo().getId());//加载回放课程的观看记录
            if (isShowStudyProgress) {//刷新头部
                presenter.loadStudyProgress(OfflineManager.getInstance().getListener().getInfo().getId(), classId);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(EmptyMarker event) {
        if (event != null && presenter != null) {
            presenter.loadSchedule(classId, OfflineManager.getInstance().getListener().getInfo().getId());
        }
    }
//显示直播回放
    @Override
    public void setPlayStyle(boolean showLiving, boolean showVideo) {
        if (isShowStudyProgress) {
            if (showLiving) {
                tv_paly_type.setVisibility(View.VISIBLE);
                tv_paly_type_living.setVisibility(View.VISIBLE);
                if (showVideo) {
                    tv_paly_type_video.setVisibility(View.VISIBLE);
                    view_prompt.setVisibility(View.VISIBLE);
                } else {
                    tv_paly_type_video.setVisibility(View.GONE);
                    view_prompt.setVisibility(View.GONE);
                }
            } else {
                tv_paly_type_living.setVisibility(View.GONE);
                if (showVideo) {
                    tv_paly_type.setVisibility(View.VISIBLE);
                    tv_paly_type_video.setVisibility(View.VISIBLE);
                    view_prompt.setVisibility(View.VISIBLE);
                } else {
                    tv_paly_type.setVisibility(View.GONE);
                    tv_paly_type_video.setVisibility(View.GONE);
                    view_prompt.setVisibility(View.GONE);
                }
            }
        }
    }
}
