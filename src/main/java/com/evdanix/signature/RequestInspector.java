/*
 * Sits in the OkHttp chain and rebuilds each request with extra headers before passing it on. The
 * signed string covers only URL query parameters and url-encoded form fields, so a body of any
 * other type is not part of the sign. headerNames decides which headers are written and under
 * which names; the no-arg constructor uses the default names.
 */
package com.evdanix.signature;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every request: the query and form parameters, sorted by name, are joined as
 * {@code k=v&...}, the secret and the time are appended, and the MD5 of that goes out as the
 * sign header, together with the token (the time), the platform and the app version.
 */
public class RequestInspector implements Interceptor {

    public static final String KEY_TOKEN = "KEY_TOKEN";
    public static final String KEY_SIGN = "KEY_SIGN";
    public static final String KEY_PLATFORM = "KEY_PLATFORM";
    public static final String KEY_APP_VERSION = "KEY_APP_VERSION";

    /**
     * Maps a KEY_* constant to its wire header name; a key missing here, or a null map, means that
     * header is not sent.
     */
    private final HashMap<String, String> headerNames;
    private final String secret;

    public RequestInspector() {
        this(defaultHeaderNames(), "YOUR_SIGN_SECRET");
    }

    /**
     * @param headerNames header name per key (KEY_TOKEN, KEY_SIGN, KEY_PLATFORM, KEY_APP_VERSION)
     * @param secret      signing secret
     */
    public RequestInspector(HashMap<String, String> headerNames, String secret) {
        this.headerNames = headerNames;
        this.secret = secret;
    }

    private static HashMap<String, String> defaultHeaderNames() {
        HashMap<String, String> names = new HashMap<>();
        names.put(KEY_TOKEN, "signtoken");
        names.put(KEY_SIGN, "signature");
        names.put(KEY_PLATFORM, "platform");
        names.put(KEY_APP_VERSION, "appVersion");
        return names;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List<String> pairs = new ArrayList<>();
        HttpUrl url = request.url();
        // queryParameterNames is a set and queryParameter returns the first decoded value, so a
        // repeated name is signed once, and a name with no value signs as name=null.
        for (String name : url.queryParameterNames()) {
            pairs.add(name + "=" + url.queryParameter(name));
        }
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                pairs.add(form.name(i) + "=" + form.value(i));
            }
        }
        // Whole pairs are sorted. For example, query a=2, form b=1, secret S and time 1000 give
        // the string a=2&b=1&S1000.
        Collections.sort(pairs);
        // The same millisecond time is both signed and sent as the token header.
        String token = String.valueOf(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        for (String pair : pairs) {
            sb.append(pair).append('&');
        }
        sb.append(secret).append(token);
        Request.Builder builder = request.newBuilder();
        header(builder, KEY_TOKEN, token);
        header(builder, KEY_SIGN, md5(sb.toString()));
        header(builder, KEY_PLATFORM, "1");
        header(builder, KEY_APP_VERSION, "1.0");
        return chain.proceed(builder.build());
    }

    private void header(Request.Builder builder, String key, String value) {
        String name = headerNames == null ? null : headerNames.get(key);
        if (name != null) {
            // header replaces any header of that name already on the request.
            builder.header(name, value);
        }
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff stops negative bytes from printing as ffffffxx, so the result is 32
                // lowercase hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }
}
