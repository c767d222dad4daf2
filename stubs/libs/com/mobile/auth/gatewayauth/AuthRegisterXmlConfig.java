// Stand-in for the Aliyun one-tap number login SDK (com.mobile.auth.gatewayauth): one-tap login is unavailable;
// checkEnvAvailable/getLoginToken report failure through TokenResultListener.onTokenFailed so the password login runs.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    public static class Builder {
        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
