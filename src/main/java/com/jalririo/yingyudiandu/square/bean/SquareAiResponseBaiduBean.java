package com.jalririo.yingyudiandu.square.bean;

/** One streamed chunk of the Baidu answer. */
public class SquareAiResponseBaiduBean {
    /**
     * Holds only this chunk's text; the whole answer is the chunks joined in arrival order.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
