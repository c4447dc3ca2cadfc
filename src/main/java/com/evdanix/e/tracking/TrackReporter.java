/*
 * Static reporters, each sending one event through TrackApi.getService() as an asynchronous call
 * whose callbacks only log. Most build a HashMap payload and leave out optional fields: strings
 * that TextUtils.isEmpty rejects, and some ints when they are negative, or when not positive for
 * teacherId. Two of them, reportLiveContactAdd and reportCourseCommentAdd, pass their values as
 * arguments instead of a map. Every request carries a source of "ANDRIOD_" plus
 * TrackConfig.platform, spelled exactly so. Nothing is returned and nothing is retried, so a lost
 * event is only visible in the log.
 */
package com.evdanix.e.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.track.api.TrackApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数据打点的接口
 */
public class TrackReporter {

    /**
     * 直播观看添加接口
     */
    public static void reportLiveLookAdd(int userId, int liveId, String liveName, int liveSku,
                            int teacherId, String teacherName, String liveTime,
                            int durationSecond, String uuid,String recordId,String enterTime,
                            String updateTime,int attendanceDuration) {
        // userId, liveId, liveSku, durationSecond, source, uuid and recordId always go in.
        // teacherId goes in only above 0, so 0 and -1 are both left out. Example: liveName "" and
        // liveTime null are both skipped.
        Map<String, Object> map = new HashMap<>();
        // The (Object) casts box the ints to Integer, the same as autoboxing does in the later
        // methods; the map content is identical.
        map.put("userId", (Object) userId);
        map.put("liveId", (Object) liveId);
        if (!TextUtils.isEmpty(liveName)) {
            map.put("liveName", (Object) liveName);
        }
        map.put("liveSku", (Object) liveSku);
        if (teacherId > 0) {
            map.put("teacherId", (Object) teacherId);
        }
        if (!TextUtils.isEmpty(teacherName)) {
            map.put("teacherName", (Object) teacherName);
        }
        if (!TextUtils.isEmpty(liveTime)) {
            map.put("liveTime", (Object) liveTime);
        }
        map.put("durationSecond", (Object) durationSecond);
        map.put("source", (Object) ("ANDRIOD_" + TrackConfig.platform));
        map.put("uuid", (Object) uuid);
        // recordId is put without any check, so a null value is still stored under the key.
        map.put("recordId",recordId);
        if(!TextUtils.isEmpty(enterTime)){
            map.put("enterTime", enterTime);
        }
        if(!TextUtils.isEmpty(updateTime)){
            map.put("updateTime", updateTime);
        }
        // Unlike teacherId, 0 passes this check: attendanceDuration 0 is sent, while -1 leaves the
        // key out.
        if(attendanceDuration>=0){
            map.put("attendanceDuration",attendanceDuration);
        }

        // enqueue returns at once, and the result arrives through the callback. Retrofit calls
        // onResponse for any HTTP response, error codes included, so an onResponse log line does
        // not show that the server accepted the record.
        TrackApi.getService().addLiveLook(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                // Log tags differ from method names, for example liveLookAdd for
                // reportLiveLookAdd, so searches of the log must use the tag.
                Log.e("liveLookAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("liveLookAdd","onFailure");
            }
        });
    }

    /**
     * 直播回看添加接口
     */
    public static void reportReLookAdd(int userId, int liveId, String liveName, int liveSku,
                          int teacherId, String teacherName, String liveTime,
                          int durationSecond, String uuid, int totalDuration,String recordId,
                          String enterTime,String updateTime,int lookProgress) {
        // Same field rules as the live-look report, with totalDuration always added. lookProgress
        // follows the >= 0 rule, so a progress of 0 is still sent.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", (Object) userId);
        map.put("liveId", (Object) liveId);
        if (!TextUtils.isEmpty(liveName)) {
            map.put("liveName", (Object) liveName);
        }
        map.put("liveSku", (Object) liveSku);
        if (teacherId > 0) {
            map.put("teacherId", (Object) teacherId);
        }
        if (!TextUtils.isEmpty(teacherName)) {
            map.put("teacherName", (Object) teacherName);
        }
        if (!TextUtils.isEmpty(liveTime)) {
            map.put("liveTime", (Object) liveTime);
        }
        map.put("durationSecond", (Object) durationSecond);
        map.put("source", (Object) ("ANDRIOD_" + TrackConfig.platform));
        map.put("uuid", (Object) uuid);
        map.put("totalDuration", (Object) totalDuration);
        map.put("recordId",recordId);
        if(!TextUtils.isEmpty(enterTime)){
            map.put("enterTime", enterTime);
        }
        if(!TextUtils.isEmpty(updateTime)){
            map.put("updateTime", updateTime);
        }
        if(lookProgress>=0){
            map.put("lookProgress",lookProgress);
        }
        TrackApi.getService().addReLook(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("addReLook","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("addReLook","onFailure");
            }
        });
    }


    /**
     * 直播聊天上报
     */
    public static void reportLiveContactAdd(int userId,int classId,int skuId,String recordId,int duration){
        // Values are passed as arguments with no empty or range checks; a null recordId or a
        // negative duration goes out as given.
        TrackApi.getService().addLiveContact(userId,classId,skuId,"ANDRIOD_" + TrackConfig.platform, recordId,duration).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("liveContactAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("liveContactAdd","onFailure");
            }
        });
    }

    /**
     * 视频观看记录添加
     */
    public static void reportTrackVideoLookAdd(int userId, String videoId,
                                               String videoName, int videoSku, int videoType,
                                               int durationSecond,int totalDuration,String recordId,
                                               String enterTime,String updateTime,int lookProgress) {
        // There is no uuid here, and videoId is put unchecked; only videoName, enterTime,
        // updateTime and lookProgress are optional.
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("videoId",videoId);
        if(!TextUtils.isEmpty(videoName)){
            map.put("videoName",videoName);
        }
        map.put("videoSku",videoSku);
        map.put("videoType",videoType);
        map.put("durationSecond",durationSecond);
        map.put("source","ANDRIOD_" + TrackConfig.platform);
        map.put("totalDuration",totalDuration);
        map.put("recordId",recordId);
        if(!TextUtils.isEmpty(enterTime)){
            map.put("enterTime", enterTime);
        }
        if(!TextUtils.isEmpty(updateTime)){
            map.put("updateTime", updateTime);
        }
        // Example: lookProgress -1 leaves the key out, while 0 sends it.
        if(lookProgress>=0){
            map.put("lookProgress",lookProgress);
        }
        TrackApi.getService().addTrackVideoLook(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("trackVideoLookAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("trackVideoLookAdd","onFailure");
            }
        });
    }

    /**
     * 视频下载记录添加
     */
    public static void reportTrackVideoDownloadAdd(int userId, String videoId,
                                                   String videoName, int videoSku, int videoType) {
        // Carries only the video identity, type and source: no durations, recordId or time fields.
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("videoId",videoId);
        if(!TextUtils.isEmpty(videoName)){
            map.put("videoName",videoName);
        }
        map.put("videoSku",videoSku);
        map.put("videoType",videoType);
        map.put("source","ANDRIOD_" + TrackConfig.platform);
        TrackApi.getService().addTrackVideoDownload(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("trackVideoDownloadAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("trackVideoDownloadAdd","onFailure");
            }
        });
    }

    /**
     * 课程中直播的回放添加接口
     */
    public static void reportClassCourseLiveAdd(int userId, int studentId, int classId,
                                                int courseId, int durationSecond, String recordId,
                                                String enterTime, String updateTime,
                                                int attendanceDuration,int isAttend) {
        // Two separate >= 0 gates. Example: attendanceDuration -1 and isAttend 0 send isAttend but
        // leave attendanceDuration out.
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("studentId",studentId);
        map.put("classId",classId);
        map.put("courseId",courseId);
        map.put("durationSecond",durationSecond);
        map.put("source","ANDRIOD_" + TrackConfig.platform);
        map.put("recordId",recordId);
        if(!TextUtils.isEmpty(enterTime)){
            map.put("enterTime",enterTime);
        }
        if(!TextUtils.isEmpty(updateTime)){
            map.put("updateTime",updateTime);
        }
        if(attendanceDuration>=0){
            map.put("attendanceDuration",attendanceDuration);
        }
        if(isAttend>=0){
            map.put("isAttend",isAttend);
        }
        TrackApi.getService().addClassCourseLive(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("trackClassCourseLiveAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("trackClassCourseLiveAdd","onFailure");
            }
        });
    }

    /**
     * 视频观看记录添加
     */
    public static void reportCourseVideoLookAdd(int userId, int studentId, int classId,
                                                int courseId, int durationSecond, int totalDuration,
                                                String recordId, String enterTime, String updateTime,
                                                int lookProgress,int isAttend) {
        // Same gating as the class-course-live report, except that lookProgress replaces
        // attendanceDuration and totalDuration is always sent.
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("studentId",studentId);
        map.put("classId",classId);
        map.put("courseId",courseId);
        map.put("durationSecond",durationSecond);
        map.put("source","ANDRIOD_" + TrackConfig.platform);
        map.put("totalDuration",totalDuration);
        map.put("recordId",recordId);
        if(!TextUtils.isEmpty(enterTime)){
            map.put("enterTime",enterTime);
        }
        if(!TextUtils.isEmpty(updateTime)){
            map.put("updateTime",updateTime);
        }
        if(lookProgress>=0){
            map.put("lookProgress",lookProgress);
        }
        if(isAttend>=0){
            map.put("isAttend",isAttend);
        }
        TrackApi.getService().addCourseVideoLook(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("CourseVideoLookAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("CourseVideoLookAdd","onFailure");
            }
        });
    }

    /**
     * 视频下载记录添加
     */
    public static void reportCourseVideoDownloadAdd(int userId, int studentId, int classId,
                                                    int courseId, String videoName,int isAttend) {
        // source is added after the optional fields; a HashMap keeps no insertion order, so this
        // order does not change the payload.
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("studentId",studentId);
        map.put("classId",classId);
        map.put("courseId",courseId);
        if(!TextUtils.isEmpty(videoName)){
            map.put("videoName",videoName);
        }
        if(isAttend>=0){
            map.put("isAttend",isAttend);
        }
        map.put("source","ANDRIOD_" + TrackConfig.platform);
        TrackApi.getService().addCourseVideoDownload(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("CourseVideoDownloadAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("CourseVideoDownloadAdd","onFailure");
            }
        });
    }

    /**
     * 评论次数添加
     */
    public static void reportCourseCommentAdd(int userId, int studentId, int classId,
                                              int courseId, int houseId) {
        // houseId and the source string are passed as arguments; none of the ints is
        // range-checked.
        TrackApi.getService().addCourseComment(userId, studentId, classId,
                courseId, houseId, "ANDRIOD_" + TrackConfig.platform).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("CourseCommentAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("CourseCommentAdd","onFailure");
            }
        });
    }

    /**
     * 试卷开始和提交影响模块判断
     */
    public static void reportUserPaperAdd(int userId, String userPaperId, String module) {
        // All four entries are always put, so a null userPaperId or module is still stored under
        // its key.
        Map<String ,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("userPaperId",userPaperId);
        map.put("module",module);
        map.put("source","ANDRIOD_" + TrackConfig.platform);
        TrackApi.getService().addUserPaper(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("trackUserPaperAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("trackUserPaperAdd","onFailure");
            }
        });
    }

    /**
     * 打包资料下载次数
     */
    public static void reportMaterialDownloadAdd(int studyPackageId, int materialId,
                                           String materialName, int classId, String lookTime) {
        // No userId is included in this payload. Only materialName and lookTime are optional.
        Map<String,Object> map = new HashMap<>();
        map.put("studyPackageId",studyPackageId);
        map.put("materialId",materialId);
        if(!TextUtils.isEmpty(materialName)){
            map.put("materialName",materialName);
        }
        map.put("classId",classId);
        // lookTime is sent as the caller's string; no format is checked here.
        if(!TextUtils.isEmpty(lookTime)){
            map.put("lookTime",lookTime);
        }
        map.put("source","ANDRIOD_" + TrackConfig.platform);
        TrackApi.getService().addMaterialDownload(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("MaterialDownloadAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("MaterialDownloadAdd","onFailure");
            }
        });
    }

    /**
     * 记录老师带学生分享朋友圈次数
     */
    public static void reportShareClassAdd(int userId, int skuId, String skuName,
                                 int classTypeId, String classTypeName, int classId, String classNo) {
        // skuName and classTypeName are put unconditionally, even when empty or null; only classNo
        // is checked.
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("skuId",skuId);
        map.put("skuName",skuName);
        map.put("classTypeId",classTypeId);
        map.put("classTypeName",classTypeName);
        map.put("classId",classId);
        if(!TextUtils.isEmpty(classNo)){
            map.put("classNo",classNo);
        }
        map.put("source","ANDRIOD_" + TrackConfig.platform);
        // As in the other reporters, the outcome is only logged and the caller is never told of
        // it.
        TrackApi.getService().addShareClass(map).enqueue(new Callback<BaseModel<Integer>>() {
            @Override
            public void onResponse(Call<BaseModel<Integer>> call, Response<BaseModel<Integer>> response) {
                Log.e("trackShareClassAdd","onResponse");
            }

            @Override
            public void onFailure(Call<BaseModel<Integer>> call, Throwable t) {
                Log.e("trackShareClassAdd","onFailure");
            }
        });
    }

}
