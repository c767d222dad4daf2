package org.android.agoo.vivo;

public final class R {
    public static final class string {
        public static final int app_name = 2131820839;

        private string() {
        }
    }

    public static final class id {
        public static final int um_interstitial_bottom = 2131234272;
        public static final int um_interstitial_btn_detail = 2131234273;
        public static final int um_interstitial_content = 2131234274;
        public static final int um_interstitial_frame = 2131234275;
        public static final int um_interstitial_iv_close = 2131234276;
        public static final int um_interstitial_iv_logo = 2131234277;
        public static final int um_interstitial_mark = 2131234278;
        public static final int um_interstitial_tv_content = 2131234279;
        public static final int um_interstitial_tv_title = 2131234280;
        public static final int umeng_fi_close = 2131234283;
        public static final int umeng_fi_img = 2131234284;
        public static final int umeng_fi_mark = 2131234285;
        public static final int upush_notification_app_name = 2131234305;
        public static final int upush_notification_banner = 2131234306;
        public static final int upush_notification_content = 2131234307;
        public static final int upush_notification_content_layout = 2131234308;
        public static final int upush_notification_date = 2131234309;
        public static final int upush_notification_large_iv = 2131234310;
        public static final int upush_notification_shade_iv = 2131234311;
        public static final int upush_notification_small_icon = 2131234312;
        public static final int upush_notification_title = 2131234313;
        public static final int upush_notification_top_layout = 2131234314;

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_notification_banner_layout = 2131428319;
        public static final int upush_notification_shade_layout = 2131428320;

        private layout() {
        }
    }

    public static final class color {
        public static final int upush_notification_content_color = 2131035278;
        public static final int upush_notification_title_color = 2131035279;

        private color() {
        }
    }

    private R() {
    }
}
