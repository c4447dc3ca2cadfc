// Stand-in for the Gensee VOD SDK: looks up a room's replay on the site (the API stand-in server) and reports to the listener.
package com.gensee.vod;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.qwcore.http.ServerAddress;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A replay of room L on site D is the file http://D/gensee/vod/L.mp4 (host and port replaced through
 * ServerAddress); its vod id is L. getVodObject asks the site for it (HEAD) on a worker thread and
 * answers onVodObject(vodId) or onVodErr(code); getVodDetail answers onVodDetail for a vod id fetched
 * before. Error codes: -107 missing domain or room, -106 no service type, -100 unknown domain, -101 time
 * out, -103 site failed, -104 no network, 15 no such replay, -201 vod id not fetched yet.
 */
public class VodSite {

    static final OkHttpClient HTTP = new OkHttpClient();
    private static final Map<String, VodObject> FETCHED = new ConcurrentHashMap<>();

    private final Context context;
    private OnVodListener listener;

    public VodSite(Context context) {
        this.context = context;
    }

    public static void init(Context context, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(true, 0, "");
        }
    }

    /** The replay fetched by getVodObject under that vod id, or null (used by the downloader). */
    public static VodObject getFetchedVodObject(String vodId) {
        return vodId == null ? null : FETCHED.get(vodId);
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(param);
            }
        }, "gensee-vod").start();
    }

    public void getVodDetail(final String vodId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VodObject vo = getFetchedVodObject(vodId);
                OnVodListener l = listener;
                if (l == null) {
                    return;
                }
                if (vo == null) {
                    l.onVodErr(-201);
                } else {
                    l.onVodDetail(vo);
                }
            }
        }, "gensee-vod").start();
    }

    private void fetch(InitParam param) {
        OnVodListener l = listener;
        if (l == null) {
            return;
        }
        if (TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getLiveId())) {
            l.onVodErr(-107);
            return;
        }
        if (param.getServiceType() == null) {
            l.onVodErr(-106);
            return;
        }
        HttpUrl base = HttpUrl.parse(ServerAddress.of("http://" + param.getDomain() + "/gensee/vod/"));
        if (base == null) {
            l.onVodErr(-100);
            return;
        }
        String vodId = param.getLiveId();
        // Stored as the SDK lays a replay out: <download dir>/0/<vod id>/record.xml
        String storage = "0/" + vodId + "/record.xml";
        String url = base.newBuilder().addPathSegment(vodId + ".mp4").build().toString();
        Request request = new Request.Builder().url(url).head().build();
        long length;
        try (Response response = HTTP.newCall(request).execute()) {
            if (response.code() == 404) {
                l.onVodErr(15);
                return;
            }
            if (!response.isSuccessful()) {
                l.onVodErr(-103);
                return;
            }
            String contentLength = response.header("Content-Length");
            length = contentLength == null ? -1 : Long.parseLong(contentLength);
        } catch (UnknownHostException e) {
            l.onVodErr(-100);
            return;
        } catch (SocketTimeoutException e) {
            l.onVodErr(-101);
            return;
        } catch (IOException | NumberFormatException e) {
            l.onVodErr(-104);
            return;
        }
        FETCHED.put(vodId, new VodObject(vodId, storage, url, length));
        l.onVodObject(vodId);
    }

    public interface OnVodListener {

        void onVodObject(String vodId);

        void onVodErr(int errCode);

        void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more);

        void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more);

        void onVodDetail(VodObject vodObject);
    }
}
