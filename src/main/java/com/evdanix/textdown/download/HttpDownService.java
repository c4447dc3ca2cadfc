/*
 * Declares the Retrofit streaming GET that fetches a file from a full URL and sends the resume
 * offset in a RANGE header.
 */
package com.evdanix.textdown.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpDownService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);//断点续传使用
}
