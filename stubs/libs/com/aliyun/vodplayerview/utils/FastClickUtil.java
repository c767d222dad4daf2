// Stand-in for the Aliyun player demo UI (vodplayerview): true when called again within 500 ms.
package com.aliyun.vodplayerview.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
