package com.jalririo.yingyudiandu.utils.okhttp.utils;

/**
 * The fields every answer of the app's server carries: code (2000 ok, 2001 empty, 2099 logged in elsewhere) and msg.
 */
public class GsonResultok {
    /**
     * Stays 0 when the answer carries no code, which matches none of the known values.
     */
    int code;
    String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
