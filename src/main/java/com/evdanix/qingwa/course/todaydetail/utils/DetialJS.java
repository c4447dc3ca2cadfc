/*
 * Receives messages that web page JavaScript posts through postMessage, parses them into JsEntity
 * with Gson, and acts on the type field. Only type 18 does anything: it launches a video activity
 * through an ACTION_VIEW intent carrying the lesson id, schedule id, lesson name and a player line
 * read from online config.
 */
package com.evdanix.qingwa.course.todaydetail.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.qwcore.webview.model.JsEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DetialJS {
    private Context context;
    public DetialJS(Context context) {
        this.context=context;
    }

    @JavascriptInterface
    public void postMessage(String json) {
        Log.e("js_json",json);
        Gson    gson = new Gson();
        try {
            JsEntity jsEntity = gson.fromJson(json,
                    new TypeToken<JsEntity>() {
                    }.getType());
            switch (jsEntity.getType()) {
                case 18:
                    String line = OnlineConfigAgent.getInstance().getConfigParams(context, "videoLine");
                    // Falls back to line "1" when online config has no videoLine value.
                    if(TextUtils.isEmpty(line)){
                        line ="1";
                    }
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("landvideo://com.evdanix.qingwa.gongkao.duiavideo"));
                    videoIntent.putExtra("lectureId", jsEntity.getLessonId()+"");
                    videoIntent.putExtra("courseId", jsEntity.getScheduleId());
                    videoIntent.putExtra(
                            "player_type",
                            line);
                    videoIntent.putExtra("isCacheVideo", false);
                    videoIntent.putExtra("courseName", jsEntity.getLessonName());
                    context.startActivity(videoIntent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON, a null parse result or no activity for the
            // intent, is only printed.
            e.printStackTrace();
        }
    }

}
