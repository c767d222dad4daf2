package com.jalririo.yingyudiandu.iflytek.util.record;

/**
 * 录音时提供的回调 <br>
 */
public interface RecordStreamListener {
    /**
     * 录音时自动回调实现此方法，通过将bytes放入业务接收器will处理bytes，
     */
    void recordOfByte(byte[]bytes, int start, int length);


}
