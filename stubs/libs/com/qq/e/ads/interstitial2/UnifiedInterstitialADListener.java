// Stand-in for the Tencent GDT ads SDK (com.qq.e): no ad is ever served, so the app's own fallback runs.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
