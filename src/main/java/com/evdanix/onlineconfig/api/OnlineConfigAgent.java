package com.evdanix.onlineconfig.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evdanix.qwcore.http.ServerAddress;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Online parameters (e.g. show_mock_item, videoLine): {@link #updateConfig} fetches them from the
 * config endpoint and keeps them in the preferences file "online-config"; the getters read that
 * file ("" when a key is unknown).
 */
public class OnlineConfigAgent {

    private static final String TAG = "OnlineConfigAgent";
    private static final String FILE = "online-config";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public static String getConfigUrl() {
        return ServerAddress.of("https://config.api.example/config/getOnlineConfig");
    }

    /**
     * Fetches the parameters on a background thread and stores them.
     *
     * @param vip   whether the user is a VIP (the server may answer other values)
     * @param debug whether to ask for the test set of the parameters
     */
    public void updateConfig(Context context, final boolean vip, final boolean debug) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(app, vip, debug);
            }
        }, TAG).start();
    }

    void fetch(Context context, boolean vip, boolean debug) {
        FormBody body = new FormBody.Builder()
                .add("appType", "998")
                .add("vip", vip ? "1" : "0")
                .add("debug", debug ? "1" : "0")
                .build();
        Request request = new Request.Builder().url(getConfigUrl()).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (json.get("state") == null || json.get("state").getAsInt() != 0
                    || json.get("data") == null || !json.get("data").isJsonObject()) {
                return;
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("data").entrySet()) {
                editor.putString(e.getKey(), e.getValue().isJsonPrimitive()
                        ? e.getValue().getAsString() : e.getValue().toString());
            }
            editor.apply();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "updateConfig: " + e);
        }
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public String getOnlineConfig(Context context, String key) {
        return getConfigParams(context, key);
    }
}
