/*
 * A plain holder for the three values of a verification step, namely a session id, a signature and
 * a token, with a getter and a setter for each.
 */
package com.jalririo.yingyudiandu.bean;

public class AliYanzhengBean {

    private String sessionId; //会话ID
    private String sig; //签名
    private String token; //唯一ID

    public String getSessionId() {
        return sessionId;
    }

    public String getSig() {
        return sig;
    }


    public String getToken() {
        return token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }


    public void setToken(String token) {
        this.token = token;
    }

}
