/*
 * Declares the single banner-list request for the KeTang service, posted as form fields and
 * resolved against the base address KeTangHttpUtils gives Retrofit.
 */
package com.evdanix.qwcore.http;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.KeTangBaseModle;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * KeTang HTTP API.
 */
public interface KeTangApi {

    @FormUrlEncoded
    @POST("appBanner/findBannerList")
    Observable<KeTangBaseModle<ArrayList<ADBannerEntity>>> getAppbannerFindbannerlist(
            @Field("appType") int appType, @Field("skuId") int skuId, @Field("position") int position);
}
