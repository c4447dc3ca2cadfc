/*
 * Base URLs for three environments: release, test and a ready stage. Each environment has a course
 * API base and an app API base; release and test also have an image host. The picture bases and
 * the Alipay notify addresses are derived per environment, with each notify address aliasing that
 * environment's app API base.
 */
package com.evdanix.qwcore.http;

public class UrlConstants {

    public static final String API_KETANG_URL = "https://course.api.eduplatform.example/";
    public static final String API_QW_URL = "https://app.careerstart.example/";
    public static final String API_TU_URL = "http://img.eduplatform.example/";

    public static final String API_KETANG_TEST_URL = "http://course.api.test.eduplatform.example/";
    public static final String API_QW_TEST_URL = "http://app.api.test.eduplatform.example/";
    public static final String API_TU_TEST_URL = "http://img.so.eduplatform.example/";
    public static final String API_KETANG_READY_URL = "http://course.api.rd.eduplatform.example/";
    public static final String API_QW_READY_URL = "http://api.rd.vipclub.example/";

    /**
     * Unlike the API bases above, the picture bases have no trailing slash.
     */
    public static final String PIC_RELEASE = "http://img.eduplatform.example/api-vipclub-example";
    public static final String PIC_TEST = "http://img.so.eduplatform.example/api-test-vipclub-example";

    // 支付宝回调地址
    public static final String ZFB_NOTIFY_RELEASE = API_QW_URL;
    public static final String ZFB_NOTIFY_TEST = API_QW_TEST_URL;
    public static final String ZFB_NOTIFY_RDTEST = API_QW_READY_URL;

}
