/*
 * Declares the Retrofit endpoints for activities, the server timestamp, sign-in state, sign-in and
 * its calendar, and share text. Each call is a POST whose result arrives as an Observable of a
 * BaseModel wrapping the payload type. Methods marked FormUrlEncoded send their @Field arguments
 * as form body fields, and the rest send no parameters.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.AddressMarkEntity;
import com.evdanix.tool_core.entity.ClassAction;
import com.evdanix.tool_core.entity.DakaInfoEntity;
import com.evdanix.tool_core.entity.DakaShareMsgEntity;
import com.evdanix.tool_core.entity.PunchCardCalendar;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.qwcore.http.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RestCoreApi {

    @POST("activity/getActivityList")
    Observable<BaseModel<List<ClassAction>>> getActivityList();

    @FormUrlEncoded
    @POST("activity/partakeActivity")
    Observable<BaseModel<String>> partakeActivity(@Field("activityId") int activityId);

    @POST("duiaApp/getTimestamp")
    Observable<BaseModel<TimestampEntity>> getSystemTime();

    @FormUrlEncoded
    @POST("activity/getAddressMark")
    Observable<BaseModel<AddressMarkEntity>> getAddressMark(@Field("userId") int userId, @Field("activityId") int activityId);

    @FormUrlEncoded
    @POST("activity/getSignInState")
    Observable<BaseModel<DakaInfoEntity>> getDakaInfo(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("/activity/signIn")
    Observable<BaseModel<String>> signIn(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("/activity/signInCalendar")
    Observable<BaseModel<PunchCardCalendar.ResInfoBean>> getSignInCalendar(@Field("userId") long userId,
                                                                           @Field("startDate") long startDate,
                                                                           @Field("endDate") long endDate);

    @POST("activity/getShareTitle")
    Observable<BaseModel<DakaShareMsgEntity>> getDakaShareMsg();

}
