// Stand-in for the Aliyun one-tap number login SDK (com.mobile.auth.gatewayauth): one-tap login is unavailable;
// checkEnvAvailable/getLoginToken report failure through TokenResultListener.onTokenFailed so the password login runs.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
