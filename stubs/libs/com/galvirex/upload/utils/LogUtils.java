// Stand-in for the galvirex app-update library: logging.
package com.galvirex.upload.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String msg) {
        Log.d("AppUpdate", msg);
    }
}
