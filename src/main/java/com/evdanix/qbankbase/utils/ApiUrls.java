package com.evdanix.qbankbase.utils;

import com.evdanix.qbankbase.a.ServerCodeStore;
import com.evdanix.qwcore.http.ServerAddress;

/** The question-bank API base URL of the chosen server (ServerCodeStore: 1 test, 2 rd, 3 release). */
public class ApiUrls {

    public static String getBaseUrl() {
        String url;
        switch (ServerCodeStore.getServerCode()) {
            case 1:
                url = "http://tiku-api.test.example/";
                break;
            case 2:
                url = "http://tiku-api.rd.example/";
                break;
            default:
                url = "https://tiku-api.example/";
                break;
        }
        return ServerAddress.of(url);
    }
}
