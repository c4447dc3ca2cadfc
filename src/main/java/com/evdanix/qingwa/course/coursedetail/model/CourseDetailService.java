package com.evdanix.qingwa.course.coursedetail.model;

import com.evdanix.qwcore.entity.LiveAppointmentVo;
import com.evdanix.qwcore.entity.LiveListVo;
import com.evdanix.qwcore.entity.MyCourseInfo;
import com.evdanix.qwcore.http.BaseCallBack;

import java.util.List;

/**
 * Course detail operations; every result arrives later through the BaseCallBack passed in.
 */
public interface CourseDetailService {
    /**
     * 获取我的课程信息
     * @param comId
     * @param userId
     * @param orderId
     * @param callback
     */
    void fetchMyCourseInfo(long comId, long userId, long orderId, BaseCallBack<MyCourseInfo> callback);

    /**
     * 打卡签到
     * @param orderId
     */
    void signIn(int orderId, BaseCallBack<Integer> callback);

    /**
     * 获取直播列表
     * @param comd
     * @param classId
     * @param callback
     */
    void fetchLiveList(int comd, int classId, BaseCallBack<List<LiveListVo>> callback);

    /**
     * Books a live session for a commodity. CourseDetailApi skips the callback entirely when the
     * server returns no appointment.
     */
    void appointLive(int liveId, int comId, BaseCallBack<LiveAppointmentVo> callback);
}
