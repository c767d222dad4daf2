// Stand-in for the Tencent GDT ads SDK (com.qq.e): no ad is ever served, so the app's own fallback runs.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        // Reports no ad; the SDK would request one.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(-1, "no ad")));
    }

    public void show() {
    }

    public boolean isValid() {
        return false;
    }

    public void close() {
    }

    public void destroy() {
    }

    public void setVideoOption(VideoOption option) {
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }
}
