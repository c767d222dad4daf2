/*
 * Maps the app configuration reply that holds payment settings: a code and msg, both strings, and
 * a data block of nine string fields. Unlike GetHostBean, code is a String here, so Gson reads a
 * numeric 0 and a quoted "0" alike as the text "0". Every field is filled by Gson from the JSON
 * key of exactly the same name, so renaming a field, or changing the case of a letter, stops that
 * value from loading. A key absent from the reply leaves its field null.
 */
package com.jalririo.yingyudiandu.bean;

public class GetappconfinfoBean {

    /**
     * code : 0
     * data : {"mask_id":"0","uid":"0","wxpay_gh_appid":"YOUR_WX_APP_ID","wxpay_h5_referer_android":"https://pay.example/pay/payh5","wxpay_k_payLeixing":"ATF","wxpay_mini_appid":"YOUR_MINI_APP_ID","wxpay_mini_path":"pages/wap/?weixinpay=1","wxpay_pay_url":"/pay/{payleixing}/{appuserid}","wxpay_paytype_id":"101191"}
     * msg : success
     */

    private String code;
    /**
     * Null when the reply has no data object, so callers check it before reading the payment
     * fields.
     */
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * All nine values stay strings, ids and digit-only values included. A missing key leaves its
     * field null rather than an empty string.
     */
    public static class DataBean {
        /**
         * mask_id : 0
         * uid : 0
         * wxpay_gh_appid : YOUR_WX_APP_ID
         * wxpay_h5_referer_android : https://pay.example/pay/payh5
         * wxpay_k_payLeixing : ATF
         * wxpay_mini_appid : YOUR_MINI_APP_ID
         * wxpay_mini_path : pages/wap/?weixinpay=1
         * wxpay_pay_url : /pay/{payleixing}/{appuserid}
         * wxpay_paytype_id : 101191
         */

        private String mask_id;
        private String uid;
        private String wxpay_gh_appid;
        private String wxpay_h5_referer_android;
        private String wxpay_k_payLeixing;
        private String wxpay_mini_appid;
        private String wxpay_mini_path;
        /**
         * Per the sample, a path template with {payleixing} and {appuserid} placeholders. This
         * class only stores it and does no substitution.
         */
        private String wxpay_pay_url;
        /**
         * Kept as text even though the sample value is all digits, so callers parse it if they
         * need a number.
         */
        private String wxpay_paytype_id;

        public String getMask_id() {
            return mask_id;
        }

        public String getUid() {
            return uid;
        }

        public String getWxpay_gh_appid() {
            return wxpay_gh_appid;
        }

        public String getWxpay_h5_referer_android() {
            return wxpay_h5_referer_android;
        }

        public String getWxpay_k_payLeixing() {
            return wxpay_k_payLeixing;
        }

        public String getWxpay_mini_appid() {
            return wxpay_mini_appid;
        }

        public String getWxpay_mini_path() {
            return wxpay_mini_path;
        }

        public String getWxpay_pay_url() {
            return wxpay_pay_url;
        }

        public String getWxpay_paytype_id() {
            return wxpay_paytype_id;
        }

        public void setMask_id(String mask_id) {
            this.mask_id = mask_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWxpay_gh_appid(String wxpay_gh_appid) {
            this.wxpay_gh_appid = wxpay_gh_appid;
        }

        public void setWxpay_h5_referer_android(String wxpay_h5_referer_android) {
            this.wxpay_h5_referer_android = wxpay_h5_referer_android;
        }

        public void setWxpay_k_payLeixing(String wxpay_k_payLeixing) {
            this.wxpay_k_payLeixing = wxpay_k_payLeixing;
        }

        public void setWxpay_mini_appid(String wxpay_mini_appid) {
            this.wxpay_mini_appid = wxpay_mini_appid;
        }

        public void setWxpay_mini_path(String wxpay_mini_path) {
            this.wxpay_mini_path = wxpay_mini_path;
        }

        public void setWxpay_pay_url(String wxpay_pay_url) {
            this.wxpay_pay_url = wxpay_pay_url;
        }

        public void setWxpay_paytype_id(String wxpay_paytype_id) {
            this.wxpay_paytype_id = wxpay_paytype_id;
        }
    }
}
