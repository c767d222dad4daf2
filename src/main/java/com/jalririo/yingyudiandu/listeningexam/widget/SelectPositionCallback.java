package com.jalririo.yingyudiandu.listeningexam.widget;

/**
 * Reports the position picked in a list or in the question-number popup.
 */
public interface SelectPositionCallback {
    /**
     * The position is 0-based, so the popup item labelled 3 reports 2.
     */
    void callback(int position);
}
