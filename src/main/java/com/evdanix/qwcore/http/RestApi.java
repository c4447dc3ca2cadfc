/*
 * Relative endpoint paths for the backend, written mostly as module/action without a leading
 * slash. Some constant names differ from their paths (SIGN_IN is tadpole/completeCommodity), so
 * find an endpoint by its path string rather than its name.
 */
package com.evdanix.qwcore.http;

public interface RestApi {

    String USER_UPDATE = "user/update";
    String ME_INFO = "user/index";// 个人信息
    String USER_POSTER = "user/poster";// 获取海报
    String SEND_MSG = "user/sendMsg";// 获取验证码
    String LOGIN = "user/login";// 登录
    /**
     * The path holds a double slash and ends in .json, unlike the other entries; it is kept
     * exactly as written.
     */
    String PHOTO = "photo//uploadFile.json";// 头像上传
    String USER_THIRDLOGIN = "user/thirdLogin";// 第三方登录
    String USER_THIRDBINDING = "user/thirdBinding";// 第三方绑定
    String MY_COMMODITY = "commodity/myCommodity";// 自己有的商品
    String MY_COMMODITY_INFO = "commodity/myCommodityInfo";// 我的商品详情
    String TADPOLE_COMPLETE = "tadpole/complete";// 完成商品
    String COMMODITY_INFO = "commodity/commodityInfo";// 自己没有的商品
    String COMMODITY_LIST = "commodity/commodityList";// 商品列表
    String COMMODITY_SHARE = "commodity/share";// 商品分享
    String COMMODITY_APPOINTMENT = "commodity/appointment";// 预约商品详情
    String COMMODITY_APPOINTMENTCOMMODITY = "commodity/appointmentCommodity";// 预约商品
    String COUPON_SHARECOUPON = "coupon/shareCoupon";// 查询优惠券
    String COMMODITY_LIVELIST = "schedule/liveList";// 课表直播
    String PUSH_SHARE = "user/punchShare";// 打卡接口分享记录
    String ORDER_CANCEL = "payOrder/cancel";// 取消订单
    String KETANG_APPBANNER_FINDBANNERLIST = "appBanner/findBannerList";// 首页 banner
    String SKU_LIST = "mockExam/skuList";// 首页 套包
    String SIGN_IN = "tadpole/completeCommodity";// 补打卡
    String PAY_ORDER = "pay/payOrder";// 支付
    String SCHEDULE_COMMODITY = "schedule/commodityAPP";// 课表商品
    String SCHEDULE_LIVEAPPOINTMENT = "schedule/liveAppointment";// 预约
    String COUPON_SHARE = "coupon/sharePhoto";// 分享照片
    String DATACOLLECT_PUSHLIST = "dataCollect/pushList"; // 分班通知
    /**
     * Despite the name, this is the plan/replyDingApp path.
     */
    String PLAN_DETAIL_COUNT = "plan/replyDingApp";// 打卡详情
    String DING = "plan/detail/ding";// 打卡
    String RED_ROT = "plan/redRot";// 打卡小红点
    String PLAN_LIST = "plan/list";// 打卡列表
    String SAVE_PLAN_REPLY = "planReply/savePlanReply";// 早起形象打卡保存
    /**
     * The only path here that starts with a slash; the code that joins it to a base URL decides
     * how that slash is treated.
     */
    String COMMODITY_FINDBYID = "/commodity/findById";// 填完信息完成部分
    String MOCKEXAM_IF_EXIST_MOCKEXAM = "mockExam/ifExistMockExam";

}
