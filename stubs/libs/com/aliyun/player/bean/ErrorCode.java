// Stand-in for the Aliyun player SDK (AliyunPlayer): error codes reported by the stand-in player view.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(1),
    ERROR_LOADING_TIMEOUT(2),
    // The VOD service that resolves a VidSts into a URL is not rebuilt.
    ERROR_SERVER_POP_UNKNOWN(3);

    private final int value;

    ErrorCode(int value) { this.value = value; }

    public int getValue() { return value; }
}
