// Stand-in for the Aliyun player demo UI (vodplayerview): told when playback is stopped.
package com.aliyun.vodplayerview.listener;

public interface OnStoppedListener {
    void onStop();
}
