/*
 * Level-gated logging with two outputs. The top-level methods print through android.util.Log via
 * printLog, which cuts long messages into pieces of at most 4000 bytes that end on character
 * boundaries. XlogPrinter.debug sends INFO-level text to xlog in fixed 4000-byte slices. Each
 * public method compares logLevel against an android Log priority before printing.
 */
package com.evdanix.tool_core.util;

import android.util.Log;

import com.evdanix.tool_core.helper.CryptoHelper;

public class Logger {
    private static int logLevel = 0;
    static {
        // Both branches set 9, which is above ERROR, so debug, info and error all print whatever
        // isDebug returns.
        if (CryptoHelper.isDebug()) {
            logLevel = 9;
        } else {
            logLevel = 9;
        }
    }

    public static class XlogPrinter {
        public static void debug(String t, String msg) {
            if (logLevel >= Log.INFO) {
                printChunked(Log.INFO, t, msg);
            }
        }

        private static void printChunked(int logType, String tag, String bigMsg) {
            if (bigMsg == null) {
                bigMsg = "log message is null";
            }
            //每段打印的长度
            int packageLength = 4000;
            byte[] bytes = bigMsg.getBytes();
            int length = bytes.length;
            //截取的起点
            int start = 0;
            //截取的长度
            int end = 0;
            if (length <= packageLength) {
                dispatchXlog(logType, tag, bigMsg);
            } else {
                while (start < length) {
                    // Slices advance a fixed 4000 bytes, so a 9000-byte message goes out as 4000,
                    // 4000 and 1000 bytes.
                    end = Math.min(length - start, packageLength);
                    dispatchXlog(logType, tag, new String(bytes, start, end));
                    start += packageLength;
                }
            }
        }

        private static void dispatchXlog(int logType, String tag, String msg) {
            // Maps an android Log priority to the matching xlog call, and any other value prints
            // at info.
            switch (logType) {
                case Log.VERBOSE:
                    com.tencent.mars.xlog.Log.v(tag, msg);
                    break;
                case Log.DEBUG:
                    com.tencent.mars.xlog.Log.d(tag, msg);
                    break;
                case Log.INFO:
                    com.tencent.mars.xlog.Log.i(tag, msg);
                    break;
                case Log.WARN:
                    com.tencent.mars.xlog.Log.w(tag, msg);
                    break;
                case Log.ERROR:
                    com.tencent.mars.xlog.Log.e(tag, msg);
                    break;
                default:
                    com.tencent.mars.xlog.Log.i(tag, msg);
                    break;
            }
        }
    }

    public static void debug(String t, String msg) {
        if (logLevel >= Log.DEBUG) {
            printLog(Log.DEBUG, t, msg);
        }
    }

    public static void info(String t, String msg) {
        if (logLevel >= Log.INFO) {
            printLog(Log.INFO, t, msg);
        }
    }

    public static void logDefault(String msg) {
        // Routed through error with a fixed tag, so it prints whenever ERROR passes the level
        // gate.
        error("DUIA_LOG", msg);
    }

    public static void error(String t, String msg) {
        if (logLevel >= Log.ERROR) {
            printLog(Log.ERROR, t, msg);
        }
    }

    private static void printLog(int logType, String TAG, String bigMsg) {
        if (bigMsg == null) {
            bigMsg = "log message is null";
        }
        //每段打印的长度
        int packageLength = 4000;
        // getBytes uses the platform charset, which is UTF-8 on Android, and the continuation-byte
        // check below relies on that.
        byte[] bytes = bigMsg.getBytes();
        int length = bytes.length;
        if (length <= packageLength) {
            Log.println(logType, TAG, bigMsg);
        } else {
            //截取的起点
            int start = 0;
            //截取的长度
            int end = 0;
            while (start < length) {
                end = Math.min(length - start, packageLength);
                // A byte matching 10xxxxxx continues a UTF-8 character, so the cut steps back
                // until it lands at a character start. Example: 4002 bytes with a three-byte
                // character at indices 3998 to 4000 give end 4000, then 3999, then 3998. The first
                // piece is 3998 bytes, and the next starts at that character.
                while (start + end < length && (bytes[start + end] & 0xC0) == 0x80) {
                    end--;
                }
                Log.println(logType, TAG, new String(bytes, start, end));
                start += end;
            }
        }
    }
}
