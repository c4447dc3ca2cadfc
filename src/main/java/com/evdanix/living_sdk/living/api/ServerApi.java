package com.evdanix.living_sdk.living.api;

import com.evdanix.living_sdk.living.basemodel.BaseModle;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the living server.
 */
public class ServerApi {

    /**
     * The student's punch-card (share) count for a class; state -2 means the share period is over.
     */
    public void getStudentShare(int classId, int userId, int courseId, ApiCallBack<BaseModle<Integer>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("classId", String.valueOf(classId));
        params.put("userId", String.valueOf(userId));
        params.put("courseId", String.valueOf(courseId));
        HttpAsyncUtil.post("living/getStudentShare", params, callBack);
    }
}
