/*
 * Drives replay downloads through the Gensee SDK and mirrors their state into the shared
 * DownloadInfoCache records. requestVodObject asks VodSite for a replay object. Its onVodObject
 * callback tags the matching record with the vod id, starts the download and requests details, and
 * onVodDetail fills in the file name and total length. Download callbacks then set status to 200
 * started, 300 stopped, 400 finished or 500 failed, the codes DownloadStatus uses, and push those
 * changes to DownTaskCache.
 */
package com.evdanix.download.control;

import android.content.Context;

import com.evdanix.download.info.DownloadInfo2;
import com.evdanix.download.control.report.DownloadReporter;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.textdown.DownTaskEntity;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.tencent.mars.xlog.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：Gensee 下载控制
 */
public class GenseeDownControl {

    private Context context;

    /**
     * 需要主动请求的点播对象
     */
    private VodSite vodSite;
    private VodDownLoader downLoader;

    public VodDownLoader getDownLoader() {
        return downLoader;
    }

    public GenseeDownControl(Context context) {
        this.context = context;
        // The listener fields are instance initializers, which run before this constructor body,
        // so downloadListener is already set when it is handed to the factory.
        downLoader = new GenseeDownLoaderFactory(this.context, downloadListener).getDownLoader();
    }

    /**
     * 发起点播请求
     */
    public void requestVodObject(String roomId) {
        InitParam initParam = new InitParam();
        initParam.setDomain("webcast.example");
        initParam.setLiveId(roomId);
        // Gensee 后台的登录帐号
        initParam.setLoginAccount("account@webcast.example");
        initParam.setLoginPwd("YOUR_VOD_LOGIN_PASSWORD");
        // Gensee 的点播密码
        initParam.setVodPwd("");
        // 昵称
        initParam.setNickName("nick");
        // 服务类型
        initParam.setServiceType(ServiceType.ST_CASTLINE);

        // The VodSite and its listener are created on the first request and reused afterwards.
        if (null == vodSite) {
            vodSite = new VodSite(context);
            vodSite.setVodListener(vodListener);
        }

        // The result arrives asynchronously through vodListener: onVodObject on success, or
        // onVodErr with a code that getVodErrorMessage can describe.
        vodSite.getVodObject(initParam);

    }

    /**
     * 开始下载
     *
     */
    public void startDownload(String vodId) {
        downLoader.setAutoDownloadNext(true);
        downLoader.download(vodId);
    }

    /**
     * @param errCode 返回错误码
     * @return 返回错误码描述
     */
    public static String getVodErrorMessage(int errCode) {
        // Codes not listed give the empty string.
        String message = "";
        switch (errCode) {
            case -100:
                message = "domain 不正确";
                break;
            case -101:
                message = "超时";
                break;
            case -103:
                message = "站点不可用";
                break;
            case -104:
                message = "无网络请检查网络连接";
                break;
            case -105:
                message = "数据过期";
                break;
            case -106:
                message = "请检查填写的serviceType";
                break;
            case -107:
                message = "请检查参数";
                break;
            case -201:
                message = "请先调用getVodObject";
                break;
            case 16:
                message = "点播密码错误";
                break;
            case 17:
                message = "登录帐号或登录密码错误";
                break;
            case 18:
                message = "不支持移动设备";
                break;
            case 14:
                message = "调用getVodObject失败";
                break;
            case 15:
                message = "点播编号不存在或点播不存在";
                break;
            default:
                break;
        }
        return message;
    }

    // 按点播编号或下载地址查找缓存的下载信息
    private DownloadInfo2 findInfo(String vodId) {
        // Linear scan that returns the first record whose vodId or download URL equals the given
        // id, or null. The URL match finds a record before onVodObject has stored its vodId. vodId
        // must not be null, since equals is called on it.
        DownloadInfo2 info = null;
        Map<String, DownloadInfo2> map = DownloadInfoCache.getInfoMap();

        if (map != null) {
            Iterator<Map.Entry<String, DownloadInfo2>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadInfo2> entry = iterator.next();
                DownloadInfo2 value = entry.getValue();
                if (vodId.equals(value.getVodId()) || vodId.equals(value.getDownloadUrl())) {
                    info = value;
                    break;
                }
            }
        }
        return info;
    }

    private VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {
        @Override
        public void onVodObject(String vodId) {
            Log.e("GenseeDownControl", "------OnVodListener-----onVodObject:" + vodId);
            DownloadInfo2 info = findInfo(vodId);
            if (info != null) {
                // Stamping the id lets later download callbacks, which report only this id, find
                // the record by vodId.
                info.setVodId(vodId);
            }
            // The download starts before details arrive, so early download callbacks may see a
            // record without its final file name or length.
            startDownload(vodId);

            vodSite.getVodDetail(vodId);
        }

        @Override
        public void onVodErr(int errCode) {
            Log.e("GenseeDownControl", "------OnVodListener-----onVodErr:" + getVodErrorMessage(errCode));
        }

        @Override
        public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {
            Log.e("GenseeDownControl", "------OnVodListener-----onQaHistory:" + s);
        }

        @Override
        public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {
            Log.e("GenseeDownControl", "------OnVodListener-----onChatHistory:" + s);
        }

        @Override
        public void onVodDetail(VodObject vo) {
            Log.e("GenseeDownControl", "------OnVodListener-----onVodDetail:" + vo);
            //设置文件名
            String vodId = vo.getVodId();
            DownloadInfo2 info = findInfo(vodId);
            if (info != null) {
                // The cache map keeps its old key, but findInfo matches by id and URL, so the
                // renamed record is still found.
                info.setFileName(vo.getStorage());
                // The replay's size, against which onDLPosition's percent becomes bytes.
                info.setEnd(vo.getLength());
                DownTaskCache.updateProgress(info);
            }
        }
    };


    private VodDownLoader.OnDownloadListener downloadListener = new VodDownLoader.OnDownloadListener() {
        @Override
        public void onDLPrepare(String s) {
        }

        @Override
        public void onDLStart(String s) {
            Log.e("GenseeDownControl", "---OnDownloadListener---onDLStart>" + s);
            DownloadInfo2 info = findInfo(s);
            if (info != null) {
                info.setStatus(200);
                DownTaskCache.updateProgress(info);
            }
        }

        @Override
        public void onDLStop(String s) {
            Log.e("GenseeDownControl", "---OnDownloadListener---onDLStop>" + s);
            DownloadInfo2 info = findInfo(s);
            if (info != null) {
                info.setStatus(300);
                DownTaskCache.updateProgress(info);
            }
        }

        @Override
        public void onDLPosition(String s, int i) {
            Log.e("GenseeDownControl", "---OnDownloadListener---onDLPosition>" + s + ":" + i);
            DownloadInfo2 info = findInfo(s);
            if (info != null) {
                info.setProgress(i);
                // While the length is still 0, because details have not arrived, only the percent
                // is kept.
                if (info.getEnd() > 0) {
                    // Example: end 2,000,000 and i 37 give start 740,000. The multiplication is
                    // done in long, so large lengths do not overflow int.
                    info.setStart(info.getEnd() * i / 100);
                }
            }
        }

        @Override
        public void onDLFinish(String s, String s1) {
            DownloadInfo2 info = findInfo(s);
            if (info != null) {
                info.setStatus(400);
                DownTaskCache.updateProgress(info);
            }

            // Reporting runs even when no record matched, with empty room and vod ids. Any
            // exception from the lookup or the report is caught, so it does not leave the SDK
            // callback.
            try {
                DownTaskEntity task = DownTaskCache.findTask(info);
                String roomId = "";
                if (task != null) {
                    roomId = task.getRoomId();
                }
                String vid = "";
                if (info != null) {
                    vid = info.getVodId();
                }
                new DownloadReporter(context, roomId, vid).report();
            } catch (Exception e) {

            }

        }

        @Override
        public void onDLError(String s, int i) {
            DownloadInfo2 info = findInfo(s);
            if (info != null) {
                // Like start and stop, the failed status is pushed to DownTaskCache.
                info.setStatus(500);
                DownTaskCache.updateProgress(info);
            }
        }
    };
}
