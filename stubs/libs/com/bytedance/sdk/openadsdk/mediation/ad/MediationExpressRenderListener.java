// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk): no ad is ever served, so the app's own fallback runs.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onRenderSuccess(View view, float width, float height, boolean isExpress);

    void onRenderFail(View view, String msg, int code);

    void onAdClick();

    void onAdShow();
}
