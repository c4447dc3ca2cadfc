/*
 * Sits between the course-detail screen and CourseDetailService. Each public method starts one
 * request, and its callback uses the reply to pick which CourseDetailView method to call.
 * loadMyCourseDirect instead reads a stored course-info response from HttpCacheHelper and updates
 * the view without a network call. Failures are dropped silently, except in bookLive, which tells
 * the view which row failed.
 */
package com.evdanix.qingwa.course.coursedetail.presenter;

import com.evdanix.qingwa.course.coursedetail.model.CourseDetailService;
import com.evdanix.qingwa.course.coursedetail.model.CourseDetailApi;
import com.evdanix.qingwa.course.coursedetail.view.CourseDetailView;
import com.evdanix.qwcore.entity.LiveAppointmentVo;
import com.evdanix.qwcore.entity.LiveListVo;
import com.evdanix.qwcore.entity.MyCourseInfo;
import com.evdanix.qwcore.helper.HttpCacheHelper;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailPresenter {

    /**
     * 课程逻辑处理
     */
    CourseDetailService api = new CourseDetailApi();
    /**
     * 课程操作视图更新对象
     */
    CourseDetailView view;

    /**
     * 构造
     * @param view
     */
    public CourseDetailPresenter(CourseDetailView view) {
        this.view = view;
    }

    /**
     * 更新课程信息
     */
    public void loadMyCourseInfo(long comId, long userId, long orderId){
        api.fetchMyCourseInfo(comId, userId, orderId, new BaseCallBack<MyCourseInfo>(){
            @Override
            public void onSuccess(MyCourseInfo o) {
                handleCourseInfo(o);
            }
            public void handleCourseInfo(MyCourseInfo data){
                // The view gets the schedule even when data is null, but the cover and pay time
                // are read only from a non-null reply.
                if (view != null) {
                    view.setScheduleInfo(data);
                    if (data != null) {
                        view.initDuiaClass(data.getCover(), data.getPayTime());
                    }
                }
            }
            // Request failures are ignored, so the screen keeps whatever it showed before.
            @Override
            public void onException(BaseModel ex) {}
        });
    }

    /**
     * 更新课程信息 直接拿缓存
     */
    public void loadMyCourseDirect(long comId, long userId, long orderId){
        // The key is built from the base URL, this path and the three ids as decimal strings, so
        // comId 12 becomes "12"; a lookup only finds an entry stored under the identical key.
        String URL = QwHttpUtils.getBaseUrl() + "commodity/myCommodityInfo";
        Map<String, String> params = new HashMap<>();
        params.put("comId", comId + "");
        params.put("userId", userId + "");
        params.put("orderId", orderId + "");
        String key = HttpCacheHelper.buildCacheKey(URL, params);
        String cache = HttpCacheHelper.getCache(key);
        Gson gson = new Gson();
        // Gson returns null for a null or empty cache string, so a missing entry lands in the else
        // branch below.
        BaseModel<MyCourseInfo> myCourseInfoBaseModel = gson.fromJson(cache, new TypeToken<BaseModel<MyCourseInfo>>(){}.getType());
        if (myCourseInfoBaseModel != null && myCourseInfoBaseModel.getData() != null) {
            if (view != null) {
                view.setScheduleInfo(myCourseInfoBaseModel.getData());
            }
        } else {
            // With no cached entry, or no data inside it, the view is told null, as
            // loadMyCourseInfo does for a null reply.
            view.setScheduleInfo(null);
        }
    }

    /**
     * 签下
     */
    public void signIn(int orderId) {
        // CourseDetailApi drops a null reply, so data is never null here; the same count goes
        // first to setSignDay and then to showShareDialog.
        api.signIn(orderId, new BaseCallBack<Integer>(){
            @Override
            public void onSuccess(Integer o) {
                handleSignDay(o);
            }
            public void handleSignDay(Integer data){
                view.setSignDay(data);
                view.showShareDialog(data);
            }
            @Override
            public void onException(BaseModel ex) {}
        });
    }

    /**
     * 获取直播列表
     */
    public void loadLiveList(int comd, int classId) {
        api.fetchLiveList(comd, classId, new BaseCallBack<List<LiveListVo>>(){
            @Override
            public void onSuccess(List<LiveListVo> o) {
                handleLiveList(o);
            }
            public void handleLiveList(List<LiveListVo> data){
                // For example, one item goes to showOneLiveItemView, three go to showLiveList, and
                // null or zero items hide the list.
                if (data != null && data.size() > 0) {
                    if (data.size() == 1){
                        view.showOneLiveItemView(data.get(0));
                    }else {
                        view.showLiveList(data);
                    }
                } else {
                    view.hidenLiveList();
                }
            }
            @Override
            public void onException(BaseModel ex) {}
        });
    }

    /**
     * 预约
     * @param liveId
     * @param comId
     * @param position
     */
    public void bookLive(int liveId, int comId, final int position) {
        // position is final so this callback can capture it; it names the row that scheduleSuccess
        // or scheduleFail updates once the reply arrives.
        api.appointLive(liveId, comId, new BaseCallBack<LiveAppointmentVo>() {
            @Override
            public void onSuccess(LiveAppointmentVo o) {
                handleAppointment(o);
            }

            public void handleAppointment(LiveAppointmentVo data){
                view.scheduleSuccess(data, position);
            }
            @Override
            public void onException(BaseModel ex) {
                view.scheduleFail(position);
            }
        });
    }
}
