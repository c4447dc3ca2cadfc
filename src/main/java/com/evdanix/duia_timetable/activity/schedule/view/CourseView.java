/*
 * Display contract for a course list screen. It receives chapter lists with download entries keyed
 * by id through two setters, one of them for database data. It also receives study progress, play
 * records keyed by schedule id, and whether live and recorded play exist.
 */
package com.evdanix.duia_timetable.activity.schedule.view;

import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.entity.StudyProgressBean;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.textdown.TextDownBean;

import java.util.List;
import java.util.Map;

public interface CourseView {

    void setListData(List<ChapterBean> chapterBeanList, Map<Long, TextDownBean> map);

    void setStudyProgress(StudyProgressBean bean);

    void setDBListData(List<ChapterBean> chapterBeanList, Map<Long, TextDownBean> map);

    void setCourseRecord(Map<Integer, VideoRecordingBean> recordMap);

    void setPlayStyle(boolean hasLive, boolean hasRecord);

}
