// Stand-in for the Aliyun player demo UI (vodplayerview): told when auto play starts a prepared video.
package com.aliyun.vodplayerview.listener;

public interface OnAutoPlayListener {
    void onAutoPlayStarted();
}
