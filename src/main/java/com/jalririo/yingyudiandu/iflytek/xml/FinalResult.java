/*
 * Holds a return code and an overall score, and renders them as one labelled Chinese line.
 */
package com.jalririo.yingyudiandu.iflytek.xml;

public class FinalResult extends Result {
    public int ret;
    public float total_score;

    @Override
    public String toString() {
        return "返回值："+ret+"，总分："+total_score;
    }
}
