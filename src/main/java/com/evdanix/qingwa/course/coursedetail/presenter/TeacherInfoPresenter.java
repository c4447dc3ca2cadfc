/*
 * Loads a commodity's teacher details through TeacherInfoService and forwards the result to
 * TeacherInfoView, sending request failures to getTeacherInfoFaile.
 */
package com.evdanix.qingwa.course.coursedetail.presenter;

import com.evdanix.qingwa.course.coursedetail.model.TeacherInfoService;
import com.evdanix.qingwa.course.coursedetail.model.TeacherInfoApi;
import com.evdanix.qingwa.course.coursedetail.view.TeacherInfoView;
import com.evdanix.qwcore.entity.ClassTecherInfo;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;

public class TeacherInfoPresenter {
    TeacherInfoService api;
    TeacherInfoView view;

    public TeacherInfoPresenter(TeacherInfoView view) {
        this.view = view;
        api = new TeacherInfoApi();
    }

    public void loadTeacherInfo(long comId) {
        // The raw BaseCallBack receives an Object. The cast holds because TeacherInfoApi only
        // delivers a ClassTecherInfo or null, and a null reference casts without error, leaving
        // null handling to showTecacherInfo.
        api.fetchTeacherInfo(comId, new BaseCallBack(){
            @Override
            public void onSuccess(Object o) {
                handleInfo((ClassTecherInfo)o);
            }
            public void handleInfo(ClassTecherInfo data){
                view.showTecacherInfo(data);
            }
            @Override
            public void onException(BaseModel ex) {
                view.getTeacherInfoFaile();
            }
        });
    }
}
