/*
 * Fetches one commodity's teacher details by comId through the shared HTTP client and reports back
 * through the caller's BaseCallBack, keeping nothing between calls.
 */
package com.evdanix.qingwa.course.coursedetail.model;

import com.evdanix.qwcore.entity.ClassTecherInfo;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.http.RxSchedulers;

/**
 * Holds no fields; each fetchTeacherInfo call builds its own observer, so separate calls share no
 * state.
 */
public class TeacherInfoApi implements TeacherInfoService {

    @Override
    public void fetchTeacherInfo(long comId, final BaseCallBack<ClassTecherInfo> callback) {
        // The result reaches callback.onSuccess as received, null included; a failed request reaches
        // callback.onException.
        QwHttpUtils.getHttp().commodityFindbyid(comId).compose(RxSchedulers.<ClassTecherInfo>compose()).subscribe(new BaseObserver<ClassTecherInfo>(){
            @Override
            protected void onSuccess(ClassTecherInfo classTecherInfo) {
                handleResult(classTecherInfo);
            }
            protected void handleResult(ClassTecherInfo data) {
                callback.onSuccess(data);
            }

            @Override
            protected void onException(BaseModel modle) {
                // The base observer's failure handling runs before the callback is told, in the
                // same order as appointLive in CourseDetailApi.
                super.onException(modle);
                callback.onException(modle);
            }
        });
    }
}
