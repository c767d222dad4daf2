/*
 * The reply to a WeChat order request: code and msg come from GsonResultok, plus one Data object.
 * PayByQrActivity reads only the trade number and the url; the other fields are the app-pay
 * values.
 */
package com.jalririo.yingyudiandu.pay.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * A WeChat order (MAIN_h5_wxpay_pay): trade number, the H5 or QR url, and the app-pay fields.
 */
public class Payinfo extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String trade_no;
        /**
         * PayByQrActivity loads this address as the QR image.
         */
        private String trade_url;
        private String prepayid;
        private String sign;
        private String partnerid;
        private String noncestr;
        /**
         * An int here, while WxpayData keeps the same field as a String.
         */
        private int timestamp;

        public String getTrade_no() {
            return trade_no;
        }

        public String getTrade_url() {
            return trade_url;
        }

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

        public int getTimestamp() {
            return timestamp;
        }
    }
}
