package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * One phone of an evaluated syllable (the "phone" element of the result XML).
 */
public class Phone {
    public String content;
    public int dp_message;
    /** Chinese results: "1" right … "3" wrong; empty when the engine gives no level. */
    public String perr_level_msg;

    /** The symbol to show for a phone; the result's symbols are shown as they come. */
    public static String getStdSymbol(String symbol) {
        return symbol;
    }
}
