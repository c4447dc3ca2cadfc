/*
 * Builds a new OkHttp client on every call, with 60-second connect, read and write timeouts and
 * four application interceptors. OkHttp runs interceptors in the order added for the request and
 * in reverse for the response. HttpCacheInterceptor is therefore outermost and sees the response
 * only after the rewriting interceptor has replaced its body, while the logging interceptor is
 * innermost.
 */
package com.evdanix.tool_core.net;

import com.evdanix.signature.RequestInspector;
import com.evdanix.tool_core.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpUtils {
    private static final int TIME_OUT_CONNECT = 60;
    private static final int TIME_OUT_WRITE = 60;
    private static final int TIME_OUT_READ = 60;

    public static OkHttpClient getOkHttp() {
        OkHttpClient.Builder build = new OkHttpClient.Builder().connectTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS);
        //缓存
        build.addInterceptor(new HttpCacheInterceptor());
        //拦截预处理
        build.addInterceptor(new RequestInspector());
        //拦截响应处理
        build.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Reads the whole body into a string, which consumes the original body. The
                // rewritten text is then wrapped in a new body with the same content type, and
                // this runs for every response, successful or not.
                okhttp3.Response response = chain.proceed(chain.request());
                ResponseBody responseBody = response.body();
                String body = responseBody.string();
                String bodyNew = null;
                // Example: {"state":0,"resInfo":-1} becomes {"state":0,"resInfo":null}, and an
                // empty-string resInfo is turned into null the same way. The match needs the
                // closing brace right after the value, so "resInfo":-1, is left as is.
                if (body.contains("resInfo\":-1}")) {
                    bodyNew = body.replace("resInfo\":-1}", "resInfo\":null}");
                } else {
                    bodyNew = body;
                }
                if (bodyNew.contains("resInfo\":\"\"}")) {
                    bodyNew = bodyNew.replace("resInfo\":\"\"}", "resInfo\":null}");
                }
                ResponseBody reponseBodyNew = ResponseBody.create(responseBody.contentType(), bodyNew);
                return response.newBuilder().body(reponseBodyNew).build();
            }
        });

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor
                .Logger() {
            @Override
            public void log(String message) {
                Logger.info("DUIA_HTTP", "" + message);
                Logger.XlogPrinter.debug("DUIA_HTTP", "" + message);
            }
        });
        // BASIC logs only the request and response lines, and each line goes to both loggers.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        build.addInterceptor(loggingInterceptor);
        return build.build();
    }
}
