/*
 * Declares Retrofit endpoints that POST form-encoded reports to the tracking service, each
 * answered with a BaseModel wrapping an Integer. Ten endpoints take a free-form field map, and two
 * spell out their fields. getService hands out one shared instance, built lazily by the nested
 * holder the first time it is touched. That instance has 30 second connect and read timeouts and a
 * Gson converter.
 */
package com.evdanix.track.api;

import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.ServerAddress;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The tracking (statistics) API. Every report answers with the count it stored.
 */
public interface TrackApi {

    @FormUrlEncoded
    @POST("track/addLiveLook")
    Call<BaseModel<Integer>> addLiveLook(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addReLook")
    Call<BaseModel<Integer>> addReLook(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addTrackVideoLook")
    Call<BaseModel<Integer>> addTrackVideoLook(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addTrackVideoDownload")
    Call<BaseModel<Integer>> addTrackVideoDownload(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addClassCourseLive")
    Call<BaseModel<Integer>> addClassCourseLive(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addCourseVideoLook")
    Call<BaseModel<Integer>> addCourseVideoLook(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addCourseVideoDownload")
    Call<BaseModel<Integer>> addCourseVideoDownload(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addUserPaper")
    Call<BaseModel<Integer>> addUserPaper(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addMaterialDownload")
    Call<BaseModel<Integer>> addMaterialDownload(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("track/addShareClass")
    Call<BaseModel<Integer>> addShareClass(@FieldMap Map<String, Object> map);

    /**
     * Fields are bound by name and the ints go out as decimal text. Retrofit leaves a null source
     * or recordId out of the form.
     */
    @FormUrlEncoded
    @POST("track/addLiveContact")
    Call<BaseModel<Integer>> addLiveContact(@Field("userId") int userId, @Field("classId") int classId,
                                            @Field("skuId") int skuId, @Field("source") String source,
                                            @Field("recordId") String recordId, @Field("duration") int duration);

    @FormUrlEncoded
    @POST("track/addCourseComment")
    Call<BaseModel<Integer>> addCourseComment(@Field("userId") int userId, @Field("studentId") int studentId,
                                              @Field("classId") int classId, @Field("courseId") int courseId,
                                              @Field("houseId") int houseId, @Field("source") String source);

    /**
     * Returns the same instance on every call. The first call triggers Holder's class
     * initialisation, which the JVM runs once and thread-safely.
     */
    static TrackApi getService() {
        return Holder.SERVICE;
    }

    static String getBaseUrl() {
        // Whatever ServerAddress.of returns becomes Retrofit's base URL. It must end in a slash,
        // or Retrofit refuses it and the relative @POST paths cannot resolve under it.
        return ServerAddress.of("https://track.api.example/");
    }

    final class Holder {
        /**
         * Built during class initialisation. If building throws, Holder fails to initialise and
         * every later getService call fails too.
         */
        static final TrackApi SERVICE = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build()
                .create(TrackApi.class);

        /**
         * Private, because the holder exists only for its static field.
         */
        private Holder() {
        }
    }
}
