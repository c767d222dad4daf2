// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk): no ad is ever served, so the app's own fallback runs.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean isSdkReady() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static void init(Context context, TTAdConfig config, Callback callback) {
        start(callback);
    }

    /**
     * Always fails later on the main thread; isSdkReady stays false.
     */
    public static void start(Callback callback) {
        if (callback != null) TTAdNative.post(() -> callback.fail(-1, "ads sdk unavailable"));
    }
}
