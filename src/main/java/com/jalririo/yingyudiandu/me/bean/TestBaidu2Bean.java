package com.jalririo.yingyudiandu.me.bean;

/**
 * One event of the test page's streamed chat answer.
 */
public class TestBaidu2Bean {
    /**
     * Each event carries only its own result text.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
