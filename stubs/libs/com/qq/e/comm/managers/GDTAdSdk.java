// Stand-in for the Tencent GDT ads SDK (com.qq.e): no ad is ever served, so the app's own fallback runs.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        // Always fails; the SDK's start can succeed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onStartFailed(new Exception("ads sdk unavailable")));
    }
}
