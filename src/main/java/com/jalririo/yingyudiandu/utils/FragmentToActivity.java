package com.jalririo.yingyudiandu.utils;

/** Fragment → Activity 的消息通知接口 */
public interface FragmentToActivity {
    /**
     * Called by a fragment to pass a string to its host activity.
     */
    void FSendMessageValue(String complete);
}
