// Stand-in for the Alicom captcha SDK (com.alicom.gtcaptcha4): the captcha is unavailable, so verifyWithCaptcha()
// reports failure through OnFailureListener.
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AlicomCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(boolean isSuccess, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private OnFailureListener failureListener;

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String appId, AlicomCaptcha4Config config) {
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        // The listener is dropped, so success is never reported, unlike the real client, which
        // calls it when the captcha is passed.
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public void verifyWithCaptcha() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failureListener != null) failureListener.onFailure("unavailable");
        });
    }

    public void destroy() {
        failureListener = null;
    }
}
