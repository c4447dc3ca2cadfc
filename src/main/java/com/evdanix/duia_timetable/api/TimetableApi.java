/*
 * Retrofit service for class timetable data. Every method is a form-encoded POST whose fields come
 * from the annotated int, long or String parameters. Each returns an RxJava Observable that emits
 * the server's BaseModel wrapper around the typed payload.
 */
package com.evdanix.duia_timetable.api;

import com.evdanix.duia_timetable.entity.ClassInterViewBean;
import com.evdanix.duia_timetable.entity.LessonBean;
import com.evdanix.duia_timetable.entity.StudyProgressBean;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.qwcore.http.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit resolves paths that start with "/" against the host root; paths without it are resolved
 * relative to the base URL's path.
 */
public interface TimetableApi {
    /**
     * 获取旁听的课程列表
     *
     * @param classId 班级id
     */
    @FormUrlEncoded
    @POST("/classes/getSitInOnLessonList")
    Observable<BaseModel<List<LessonBean>>> getSitInLessonList(@Field("classId") int classId);

    /**
     * Fetches a student's own lesson list for a class, with the same payload type as the sit-in
     * lesson list.
     */
    @FormUrlEncoded
    @POST("classes/getMyLessonList")
    Observable<BaseModel<List<LessonBean>>> getMyLessonList(@Field("classId") int classId, @Field("studentId") int studentId);

    /**
     * 下载上课记录列表
     *
     * @param studentId 用户id
     * @param time      时间戳
     */
    @FormUrlEncoded
    @POST("classes/downLoadClassRecord")
    Observable<BaseModel<List<VideoRecordingBean>>> downloadClassRecord(@Field("studentId") int studentId, @Field("time") long time);

    /**
     * 上传上课记录
     *
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("classes/uploadClassRecord")
    Observable<BaseModel<String>> uploadClassRecord(@Field("userId") int userId, @Field("classRecords") String classRecords);

    /**
     * 获取学习进度
     *
     * @param studentId 学生id
     * @param classId   班级id
     */
    @FormUrlEncoded
    @POST("classes/studyProgress")
    Observable<BaseModel<StudyProgressBean>> getStudyProgress(@Field("studentId") int studentId,
                                                              @Field("classId") int classId);

    /**
     * 预约面试
     */
    @FormUrlEncoded
    @POST("/classes/getClassInterviewAppoint")
    Observable<BaseModel<ClassInterViewBean>> getClassInterviewAppoint(@Field("classId") int classId,//班级ID
                                                                       @Field("userId") int userId);
}
