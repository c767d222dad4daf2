// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk): no ad is ever served, so the app's own fallback runs.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
