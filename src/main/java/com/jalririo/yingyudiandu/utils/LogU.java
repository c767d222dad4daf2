/*
 * Wraps android.util.Log so every message is dropped unless setEnableLog(true) has been called;
 * the flag is static, so one call switches logging for every caller in the process.
 */
package com.jalririo.yingyudiandu.utils;

import android.util.Log;

public class LogU {

    /**
     * Off by default, so nothing is logged until it is enabled.
     */
    private static boolean enableLog = false;


    public final static String ONSUCCESS = "onSuccess";

    public static void Le(String tag, String msg) {
        if (enableLog) {
            Log.e(tag, msg);
        }
    }

    public static void Ld(String tag, String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
    }

    public static void Li(String tag, String msg) {
        if (enableLog) {
            Log.i(tag, msg);

        }
    }

    public static void Lv(String tag, String msg) {
        if (enableLog) {
            Log.v(tag, msg);
        }
    }

    public static void Lw(String tag, String msg) {
        if (enableLog) {
            Log.w(tag, msg);
        }
    }

    /**
     * Logs at error level under the fixed tag ONSUCCESS, folding the caller's tag into the
     * message.
     */
    public static void onSuccess(String tag, String msg) {
        if (enableLog) {
            Log.e(ONSUCCESS, tag + "——" + msg);
        }
    }

    public static void setEnableLog(boolean enableLog) {
        LogU.enableLog = enableLog;
    }

}
