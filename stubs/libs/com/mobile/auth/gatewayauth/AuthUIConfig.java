// Stand-in for the Aliyun one-tap number login SDK (com.mobile.auth.gatewayauth): the login page is never shown,
// so the page settings are accepted and dropped.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/**
 * Unlike the SDK's builder, which records each value for the login page, every setter here ignores
 * its arguments and returns the same builder, and create always yields an empty config.
 */
public class AuthUIConfig {
    public static class Builder {
        public Builder setLogBtnToastHidden(boolean v) { return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean v) { return this; }
        public Builder setPrivacyAlertMaskIsNeedShow(boolean v) { return this; }
        public Builder setLightColor(boolean v) { return this; }
        public Builder setNavHidden(boolean v) { return this; }
        public Builder setSwitchAccHidden(boolean v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setCheckboxHidden(boolean v) { return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) { return this; }
        public Builder setStatusBarColor(int v) { return this; }
        public Builder setBottomNavColor(int v) { return this; }
        public Builder setNavColor(int v) { return this; }
        public Builder setStatusBarUIFlag(int v) { return this; }
        public Builder setSloganTextSizeDp(int v) { return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setSloganOffsetY(int v) { return this; }
        public Builder setNumberSizeDp(int v) { return this; }
        public Builder setNumFieldOffsetY(int v) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setLogBtnTextColor(int v) { return this; }
        public Builder setLogBtnTextSizeDp(int v) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int v) { return this; }
        public Builder setLogBtnHeight(int v) { return this; }
        public Builder setLogBtnOffsetY(int v) { return this; }
        public Builder setPrivacyOffsetY(int v) { return this; }
        public Builder setProtocolGravity(int v) { return this; }
        public Builder setPrivacyMargin(int v) { return this; }
        public Builder setPrivacyAlertAlignment(int v) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int v) { return this; }
        public Builder setPrivacyAlertContentAlignment(int v) { return this; }
        public Builder setPrivacyAlertOneColor(int v) { return this; }
        public Builder setPrivacyAlertTwoColor(int v) { return this; }
        public Builder setPrivacyAlertThreeColor(int v) { return this; }
        public Builder setPrivacyAlertOperatorColor(int v) { return this; }
        public Builder setPrivacyAlertWidth(int v) { return this; }
        public Builder setPrivacyAlertHeight(int v) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int v) { return this; }
        public Builder setPrivacyAlertTitleColor(int v) { return this; }
        public Builder setPrivacyAlertContentTextSize(int v) { return this; }
        public Builder setPrivacyAlertContentColor(int v) { return this; }
        public Builder setPrivacyAlertContentBaseColor(int v) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int v) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int v) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int v) { return this; }
        public Builder setPrivacyAlertBtnTextSize(int v) { return this; }
        public Builder setPrivacyAlertBtnVerticalMargin(int v) { return this; }
        public Builder setPrivacyAlertBtnHorizontalMargin(int v) { return this; }
        public Builder setPrivacyAlertBtnHeigth(int v) { return this; }
        public Builder setLogBtnText(String v) { return this; }
        public Builder setLogBtnBackgroundPath(String v) { return this; }
        public Builder setUncheckedImgPath(String v) { return this; }
        public Builder setCheckedImgPath(String v) { return this; }
        public Builder setPrivacyBefore(String v) { return this; }
        public Builder setProtocolAction(String v) { return this; }
        public Builder setPackageName(String v) { return this; }
        public Builder setPrivacyAlertTitleContent(String v) { return this; }
        public Builder setPrivacyAlertBtnContent(String v) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setPrivacyConectTexts(String[] v) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] v) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable v) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
