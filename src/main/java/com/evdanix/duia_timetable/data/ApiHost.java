package com.evdanix.duia_timetable.data;

import android.support.annotation.NonNull;

import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.qwcore.http.ServerAddress;
import com.evdanix.tool_core.helper.CryptoHelper;
import com.evdanix.tool_core.util.AlarmScheduler;

public class ApiHost {
    @NonNull
    public static String getBaseUrl() {
        String baseUrl = "";
        if (AlarmScheduler.isNotEmpty(OfflineManager.getInstance().getUrlHost())) {
            baseUrl = OfflineManager.getInstance().getUrlHost();
        } else if (CryptoHelper.getEnvironment().equalsIgnoreCase("rdtest")) {//测试
            baseUrl = "http://api.rd.service.example/";
        }
        else if (CryptoHelper.getEnvironment().equalsIgnoreCase("test")) {//测试
            baseUrl = "http://api.test.service.example/";
        } else if (CryptoHelper.getEnvironment().equalsIgnoreCase("release")) {//正式
            baseUrl = "https://api.service.example/";
        } else if (CryptoHelper.getEnvironment().equalsIgnoreCase("local")) {//本地
            baseUrl = "";
        }
        return ServerAddress.of(baseUrl);
    }
}
