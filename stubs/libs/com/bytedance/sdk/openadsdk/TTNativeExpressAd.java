// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk): no ad is ever served, so the app's own fallback runs.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);
}
