/*
 * Translates download status codes. It checks membership in DownloadConfig.statusCodes, maps codes
 * to Chinese labels, and converts HttpHandler states into the 100–500 scale. Two scales coexist:
 * 100–500 for download state and 10–13 for unpacking, plus a separate local scale in
 * describeLocalCode.
 */
package com.evdanix.download.config;

import com.lidroid.xutils.http.HttpHandler;

/**
 *
 * 描述：下载状态帮助类
 */
public class DownloadStatus {
    /*
    等待中  100
    缓存中  200
    已暂停  300
    已完成  400
    缓存失败  500
     */

    /**
     * 是否为已知状态
     * @param code 状态码
     * @return true：已知状态，false:自定义状态
     */
    public static boolean isKnownCode(int code) {
        // Linear scan over statusCodes. 0, the fallback value of toStatusCode, is not in the
        // table, so it returns false.
        boolean exits = false;
        for (int value : DownloadConfig.statusCodes) {
            if (value == code) {
                exits = true;
                break;
            }
        }
        return exits;
    }

    /**
     * 解析出对应的描述语
     *
     * @param code 状态码
     */
    public static String describeCode(int code) {
        // Unknown codes fall through to the empty string. 400 and 12 give the same finished label.
        String des = "";
        switch (code) {
            case 100:
                des = "等待中";
                break;
            case 200:
                des = "缓存中";
                break;
            case 300:
                des = "已暂停";
                break;
            case 400:
                des = "已完成";
                break;
            case 500:
                des = "缓存失败";
                break;
            case 10:
                des = "等待解压";
                break;
            case 11:
                des = "解压中";
                break;
            case 12:
                des = "已完成";
                break;
            case 13:
                des = "解压失败";
                break;
            default:
                break;
        }
        return des;
    }
    /**
     * 解析出对应的描述语
     *
     * @param code 状态码
     */
    public static String describeLocalCode(int code) {
        // This uses a different scale from describeCode: 0 waiting, 1 caching, 2 paused, 4 failed,
        // 5 finished. 3 and any other value give the empty string.
        String des = "";
        switch (code) {
            case 0:
                des = "等待中";
                break;
            case 1:
                des = "缓存中";
                break;
            case 2:
                des = "已暂停";
                break;
            case 5:
                des = "已完成";
                break;
            case 4:
                des = "缓存失败";
                break;
            default:
                break;
        }
        return des;
    }

    /**
     * SDK 状态转自定义状态
     * @param state SDK 状态
     * @return 自定义状态
     */
    public static int toStatusCode(HttpHandler.State state) {
        // STARTED and LOADING both become 200, and CANCELLED is treated as paused (300). Any state
        // not listed leaves 0.
        int code = 0;
        switch (state) {
            case WAITING:
                code = 100;
                break;
            case STARTED:
                code = 200;
                break;
            case LOADING:
                code = 200;
                break;
            case SUCCESS:
                code = 400;
                break;
            case FAILURE:
                //下载失败
                code = 500;
                break;
            case CANCELLED:
                //下载暂停
                code = 300;
                break;
            default:
                break;
        }
        return code;
    }

}
