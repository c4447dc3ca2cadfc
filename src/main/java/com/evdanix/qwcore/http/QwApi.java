/*
 * Declares the main app's Retrofit endpoints, resolved against QwHttpUtils.getBaseUrl. Most calls
 * are form-encoded POSTs whose @Field names become the body keys. Each returns an Observable of
 * BaseModel around its payload type, which BaseObserver or BaseConsumer unwrap by state.
 */
package com.evdanix.qwcore.http;

import com.evdanix.qwcore.entity.ClassTecherInfo;
import com.evdanix.qwcore.entity.CommodityInfoEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.entity.GoodsListEntity;
import com.evdanix.qwcore.entity.LiveAppointmentVo;
import com.evdanix.qwcore.entity.LiveListVo;
import com.evdanix.qwcore.entity.MyCourseInfo;
import com.evdanix.qwcore.entity.PayEntity;
import com.evdanix.qwcore.entity.PlanDetailEntity;
import com.evdanix.qwcore.entity.PlanPack;
import com.evdanix.qwcore.entity.PosterEntity;
import com.evdanix.qwcore.entity.PunchShareEntity;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.entity.ScheduleEntity;
import com.evdanix.qwcore.entity.ShareCouponEntity;
import com.evdanix.qwcore.entity.SkuListVo;
import com.evdanix.qwcore.entity.TagCollectVo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * QingWa HTTP API.
 */
public interface QwApi {

    /**
     * Returns the profile as a QWUserEntity, the type UserSession stores and persists.
     */
    @FormUrlEncoded
    @POST("user/index")
    Observable<BaseModel<QWUserEntity>> getMeInfo(@Field("id") int id);

    /**
     * Returns the updated user rather than a bare status.
     */
    @FormUrlEncoded
    @POST("user/update")
    Observable<BaseModel<QWUserEntity>> userUpdate(@Field("id") long id, @Field("nickname") String nickname, @Field("headPhoto") String headPhoto);

    @FormUrlEncoded
    @POST("user/sendMsg")
    Observable<BaseModel<Object>> sendMsg(@Field("mobile") String mobile, @Field("type") int type, @Field("from") int from);

    /**
     * This and the two third-party calls below each return a QWUserEntity, the object
     * UserSession.onLogin accepts.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseModel<QWUserEntity>> login(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/thirdLogin")
    Observable<BaseModel<QWUserEntity>> userThirdLogin(@Field("thirdType") String thirdType, @Field("thirdKey") String thirdKey);

    /**
     * Sends the third-party key together with the mobile and code fields in one request.
     */
    @FormUrlEncoded
    @POST("user/thirdBinding")
    Observable<BaseModel<QWUserEntity>> userThirdbinding(@Field("thirdType") String thirdType, @Field("thirdKey") String thirdKey,
                                                         @Field("nickname") String nickname, @Field("headPhoto") String headPhoto,
                                                         @Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("plan/list")
    Observable<BaseModel<PlanPack>> getPlanList(@Field("skuId") int skuId, @Field("len") int len, @Field("idx") int idx);

    @FormUrlEncoded
    @POST("mockExam/ifExistMockExam")
    Observable<BaseModel<Integer>> ifExistMockExam(@Field("skuId") int skuId, @Field("subjectId") int subjectId);

    /**
     * Posts only userId to the tadpole/completeCommodity path.
     */
    @FormUrlEncoded
    @POST("tadpole/completeCommodity")
    Observable<BaseModel<Integer>> singIn(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("plan/redRot")
    Observable<BaseModel<Integer>> redRot(@Field("createDate") long createDate, @Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("plan/replyDingApp")
    Observable<BaseModel<PlanDetailEntity>> getPlanDetail(@Field("planId") int planId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("plan/detail/ding")
    Observable<BaseModel<Integer>> ding(@Field("userId") int userId, @Field("planId") int planId, @Field("ifDing") int ifDing);

    /**
     * Declared with a raw BaseModel, so the data has no declared type and an observer receives it
     * as Object.
     */
    @FormUrlEncoded
    @POST("planReply/savePlanReply")
    Observable<BaseModel> submitReply(@Field("userId") int userId, @Field("content") String content, @Field("planId") int planId);

    /**
     * Has no parameters, so the POST carries an empty body; the header only sets the Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST("mockExam/skuList")
    Observable<BaseModel<List<SkuListVo>>> mockExamSkuList();

    /**
     * The quotes in the part name make the Content-Disposition header read name="file";
     * filename="image.jpg", so a plain RequestBody is sent as a named file upload.
     */
    @Multipart
    @POST("photo//uploadFile.json")
    Observable<BaseModel<String>> photo(@Part("file\"; filename=\"image.jpg") RequestBody body);

    @POST("commodity/commodityList")
    Observable<BaseModel<GoodsListEntity>> commodityList();

    @FormUrlEncoded
    @POST("commodity/myCommodity")
    Observable<BaseModel<List<GoodsEntity>>> myCommodity(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("commodity/myCommodityInfo")
    Observable<BaseModel<MyCourseInfo>> myCommodityInfo(@Field("comId") long comId, @Field("userId") long userId, @Field("orderId") long orderId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path
     * segment in the base address, while the other paths are relative.
     */
    @FormUrlEncoded
    @POST("/commodity/findById")
    Observable<BaseModel<ClassTecherInfo>> commodityFindbyid(@Field("comId") long comId);

    /**
     * The Java names differ from the sent keys: commodityId goes out as comId and appType as type.
     */
    @FormUrlEncoded
    @POST("commodity/commodityInfo")
    Observable<BaseModel<CommodityInfoEntity>> getCommodityInfo(@Field("comId") long commodityId, @Field("userId") long userId, @Field("type") int appType, @Field("activityId") long activityId);

    @FormUrlEncoded
    @POST("dataCollect/pushList")
    Observable<BaseModel<TagCollectVo>> tagCollect(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("commodity/appointmentCommodity")
    Observable<BaseModel<String>> commodityAppointmentcommodity(@Field("comId") long comId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("coupon/shareCoupon")
    Observable<BaseModel<String>> couponSharecoupon(@Field("userId") long userId, @Field("type") int type);

    /**
     * type is a String here, unlike the int type fields of the other calls.
     */
    @FormUrlEncoded
    @POST("pay/payOrder")
    Observable<BaseModel<PayEntity>> payOrder(@Field("orderId") long orderId, @Field("type") String type);

    @FormUrlEncoded
    @POST("payOrder/cancel")
    Observable<BaseModel<String>> orderCancel(@Field("orderId") long orderId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("coupon/sharePhoto")
    Observable<BaseModel<ShareCouponEntity>> couponShare(@Field("userId") long userId);

    /**
     * comId is an int here but a long in the commodity calls.
     */
    @FormUrlEncoded
    @POST("schedule/liveList")
    Observable<BaseModel<List<LiveListVo>>> commodityLivelist(@Field("userId") long userId, @Field("comId") int comId);

    @FormUrlEncoded
    @POST("commodity/appointment")
    Observable<BaseModel<Object>> sendAppointment(@Field("userId") long userId, @Field("activityId") long activityId);

    @FormUrlEncoded
    @POST("commodity/share")
    Observable<BaseModel<Object>> sendShare(@Field("userId") long userId, @Field("commodityId") long commodityId, @Field("activityId") long activityId);

    @FormUrlEncoded
    @POST("schedule/commodityAPP")
    Observable<BaseModel<ScheduleEntity>> commodity(@Field("orderId") long orderId);

    @FormUrlEncoded
    @POST("schedule/liveAppointment")
    Observable<BaseModel<LiveAppointmentVo>> scheduleLiveAppointment(@Field("userId") long userId, @Field("liveId") int liveId);

    @FormUrlEncoded
    @POST("user/punchShare")
    Observable<BaseModel<PunchShareEntity>> punchShare(@Field("userId") long userId);

    /**
     * Returns an updated QWUserEntity rather than a status value.
     */
    @FormUrlEncoded
    @POST("tadpole/complete")
    Observable<BaseModel<QWUserEntity>> complete(@Field("userId") long userId, @Field("type") int type, @Field("state") int state);

    /**
     * The user's id is sent under the key "id", as in getMeInfo.
     */
    @FormUrlEncoded
    @POST("user/poster")
    Observable<BaseModel<PosterEntity>> getUserPoster(@Field("id") long userId, @Field("skuId") int skuId, @Field("subjectId") int subjectId);
}
