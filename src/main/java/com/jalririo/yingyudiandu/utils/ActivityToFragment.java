package com.jalririo.yingyudiandu.utils;

/** Activity → Fragment 的消息通知接口 */
public interface ActivityToFragment {
    /**
     * Called by the host activity to pass a string to one of its fragments.
     */
    void ASendMessageValue(String strValue);
}
