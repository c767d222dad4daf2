// Stand-in for the Aliyun one-tap number login SDK (com.mobile.auth.gatewayauth): one-tap login is unavailable;
// checkEnvAvailable/getLoginToken report failure through TokenResultListener.onTokenFailed so the password login runs.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
