/*
 * Contract for loading a commodity's teacher details by its id into a callback, asynchronously.
 */
package com.evdanix.qingwa.course.coursedetail.model;

import com.evdanix.qwcore.entity.ClassTecherInfo;
import com.evdanix.qwcore.http.BaseCallBack;

public interface TeacherInfoService {

    void fetchTeacherInfo(long comId, BaseCallBack<ClassTecherInfo> callback);
}
