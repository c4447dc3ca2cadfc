package com.evdanix.living_sdk.living.model;

import com.evdanix.living_sdk.core.helper.SsoHelper;
import com.evdanix.living_sdk.core.waplogin.WapLoginFree;
import com.evdanix.living_sdk.core.waplogin.WapLoginFreeUser;
import com.evdanix.living_sdk.living.ui.helper.LVDataTransfer;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.google.gson.Gson;

/**
 * The u and p values of the SSO auto-login call that records a class share: u is the user JSON,
 * p the save-share page data (urlType 26) for the class, both URL-encoded.
 */
public class ClassLvingShareBean {

    public static String getClassLivingU() {
        LivingVodBean data = LVDataTransfer.getInstance().getLvData();
        return SsoHelper.encode(new Gson().toJson(new WapLoginFreeUser(data.userID, data.userPassWord, "")));
    }

    public static String getClassLivingP(String classId, String scheduleId, String courseId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setUrlType("26");
        wapLoginFree.setAppType(1);
        wapLoginFree.setClassId(classId);
        wapLoginFree.setScheduleId(scheduleId);
        wapLoginFree.setCourseId(courseId);
        return SsoHelper.encode(new Gson().toJson(wapLoginFree));
    }
}
