/*
 * Callbacks for showing a class teacher's info or reporting a failed load.
 */
package com.evdanix.qingwa.course.coursedetail.view;

import com.evdanix.qwcore.entity.ClassTecherInfo;

public interface TeacherInfoView {
    void showTecacherInfo(ClassTecherInfo teacherInfo);

    void getTeacherInfoFaile();
}
