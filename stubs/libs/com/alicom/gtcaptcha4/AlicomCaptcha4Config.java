// Stand-in for the Alicom captcha SDK (com.alicom.gtcaptcha4): the captcha is unavailable, so verifyWithCaptcha()
// reports failure through OnFailureListener.
package com.alicom.gtcaptcha4;

import java.util.Map;

public class AlicomCaptcha4Config {
    /**
     * Settings are dropped here; the SDK applies them.
     */
    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setLanguage(String language) {
            return this;
        }

        public Builder setTimeOut(int timeout) {
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            return this;
        }

        public AlicomCaptcha4Config build() {
            return new AlicomCaptcha4Config();
        }
    }
}
