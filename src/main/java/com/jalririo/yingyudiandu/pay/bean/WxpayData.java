/*
 * The reply to a WeChat app-pay order request: the inherited code and msg plus the five app-pay
 * fields in Data, every one of them a string.
 */
package com.jalririo.yingyudiandu.pay.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * A WeChat app-pay order (MAIN_wxpay_pay_www).
 */
public class WxpayData extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String prepayid;
        private String sign;
        private String partnerid;
        private String noncestr;
        /**
         * Kept as text, unlike Payinfo's int timestamp.
         */
        private String timestamp;

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
