package com.evdanix.tool_core.helper;

import com.evdanix.qwcore.http.ServerAddress;

/**
 * The event bus of qwcore's EventBusHelper, plus the API domains of tool_core's services.
 * Each domain ends in "/" and passes through ServerAddress.
 */
public class EventBusHelper extends com.evdanix.qwcore.helper.EventBusHelper {

    public static String getOldDomain() {
        return ServerAddress.of("http://api.old.service.example/");
    }

    public static String getBaseDomain() {
        return ServerAddress.of("https://api.service.example/");
    }

    public static String getBbsDomain() {
        return ServerAddress.of("http://bbs.service.example/");
    }
}
