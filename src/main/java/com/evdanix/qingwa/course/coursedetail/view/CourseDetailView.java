/*
 * Screen callbacks implemented by CourseDetailActivity, which passes itself to
 * CourseDetailPresenter. Booking results carry the position given to bookLive, where -1 means the
 * single expanded live card rather than a list item.
 */
package com.evdanix.qingwa.course.coursedetail.view;

import com.evdanix.qwcore.entity.LiveAppointmentVo;
import com.evdanix.qwcore.entity.LiveListVo;
import com.evdanix.qwcore.entity.MyCourseInfo;

import java.util.List;

public interface CourseDetailView {
    void setSignDay(int day);

    void showShareDialog(int signDay);

    void hidenLiveList();

    void showLiveList(List<LiveListVo> liveListVos);

    void showOneLiveItemView(LiveListVo liveListVo);

    void initDuiaClass(String packageName,long time);
    void scheduleSuccess(LiveAppointmentVo liveAppointmentVo,int postion);
    void scheduleFail(int postion);
    void setScheduleInfo(MyCourseInfo myCourseInfo);
}
