/*
 * Gson model for an error reply whose error code and message are both kept as strings, exactly as
 * received.
 */
package com.jalririo.yingyudiandu.square.bean;

/** Error body of the Baidu provider. */
public class BaiduAiErrorBean {
    private String error_code;
    private String error_msg;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
