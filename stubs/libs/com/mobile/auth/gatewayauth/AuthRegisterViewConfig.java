// Stand-in for the Aliyun one-tap number login SDK (com.mobile.auth.gatewayauth): one-tap login is unavailable;
// checkEnvAvailable/getLoginToken report failure through TokenResultListener.onTokenFailed so the password login runs.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    public static class RootViewId {
        public static final int ROOT_VIEW_ID_BODY = 1;
    }

    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int id) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
