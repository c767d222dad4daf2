/*
 * Runs ReciteContent2Activity with isEnglish true, so tokens are WORD matches and the evaluator
 * uses en_us.
 */
package com.jalririo.yingyudiandu.speech;

/**
 * 英语背诵页：和 ReciteContent2Activity 一样，只是按单词背、按单词选。
 */
public class ReciteContentEnglish2Activity extends ReciteContent2Activity {
    @Override
    protected boolean isEnglish() {
        return true;
    }
}
