/*
 * Takes playback progress broadcast from the live room, stores the class's last-watched course
 * locally, and hands an upload entity to the video recording repository along with the course and
 * chapter names. Every int extra that is absent reads as 0, apart from type (1) and
 * isSitInOnLesson (-1), so the guards below decide what is kept and sent.
 */
package com.evdanix.duia_timetable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.duia_timetable.data.VideoRecordingRepository;
import com.evdanix.duia_timetable.entity.RecordUploadEntity;
import com.evdanix.tool_core.helper.ShareHelper;

/**
 * 描述 liveRoom ==》 timetable
 */
public class CourseRecordReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //  直播间--> 课程表
        int studentId = intent.getIntExtra("studentId",0);//学生id
        int userId = intent.getIntExtra("userId",0);//用户id
        int classId = intent.getIntExtra("classId",0);//班级id
        int videoLength = intent.getIntExtra("lastVideoLength",0);//时长
        int watchProgress = intent.getIntExtra("watchProgress",0);//观看进度
        int maxProgress = intent.getIntExtra("lastMaxProgress",0);//最大观看进度
        int isFinish = intent.getIntExtra("isFinish",0);//是否看完
        int classScheduleCourseId = intent.getIntExtra("courseId",0);//课程id
        String mCurrCoursewareTypePosition = intent.getStringExtra("courseName");
        String currCoursewareName = intent.getStringExtra("chapterName");
        // Absent type defaults to 1; a sit-in flag of 1 forces type 2 whatever the type extra
        // said, while an absent flag (-1) leaves it alone.
        int type = intent.getIntExtra("type",1);//普通录播&全程陪伴
        int ofLesson = intent.getIntExtra("isSitInOnLesson",-1);//是否陪听
        if(ofLesson == 1){
            //type==2 陪听
            type = 2;
        }

        // Only positive ids are saved, so a broadcast missing either extra (read as 0) keeps the
        // previous last-watch record.
        if (classId > 0 && classScheduleCourseId > 0){
            //设置最后一次播放同步
            ShareHelper.setBanjiLastWatchId(classId,classScheduleCourseId);
        }
        int maxP = 0;
        // A finished video reports its full length as max progress; e.g. isFinish 1,
        // lastVideoLength 1800, lastMaxProgress 1200 uploads 1800, while isFinish 0 uploads 1200.
        if (isFinish == 1){
            maxP = videoLength;
        }else {
            maxP = maxProgress;
        }
        /**
         * 请求进度接口
         */
        RecordUploadEntity uploadEntity = new RecordUploadEntity();
        uploadEntity.setStudentId(studentId);
        uploadEntity.setClassId(classId);
        uploadEntity.setClassScheduleCourseId(classScheduleCourseId);
        uploadEntity.setVideoLength(videoLength);
        uploadEntity.setWatchProgress(watchProgress);
        uploadEntity.setMaxProgress(maxP);
        uploadEntity.setIsFinish(isFinish);
        uploadEntity.setType(type);

        // userId travels outside the entity; both names are null when their extras are absent,
        // since getStringExtra returns null.
        VideoRecordingRepository.getInstance().uploadRecord(userId,uploadEntity,
                mCurrCoursewareTypePosition,currCoursewareName);//课程名称，章节名称
    }
}
