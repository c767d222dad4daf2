/*
 * Caps an EditText's text at mMax characters by trimming each edit, and calls ShowMessage when an
 * edit is rejected because the field is already full.
 */
package com.jalririo.yingyudiandu.utils;

import android.text.InputFilter;
import android.text.Spanned;

//EditText输入字符数设置
public class MyLengthFilter implements InputFilter {
    /**
     * 调用此对象的EditText所能输入的最大长度。
     */
    private final int mMax;

    private final ShowMessage showMessage;

    private boolean showToast = false;

    public MyLengthFilter(int max,ShowMessage showMessage) {
        mMax = max;
        this.showMessage = showMessage;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range of dest is removed: max 10, dest length 8 and two
        // selected characters replaced give keep 4, so a 6-character paste is cut to 4.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            // The first rejection is silent; showToast then stays true, so every later rejection
            // calls show.
            if (showToast){
                showMessage.show();
            }
            showToast = true;
            return "";
        } else if (keep >= end - start) {
            return null; // 保持原始文本
        } else {
            keep += start;
            // Stepping back over a high surrogate keeps a surrogate pair such as an emoji from
            // being split.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    public interface ShowMessage{
        void show();
    }

    /**
     * @return 返回允许输入的最大长度值。
     */
    public int getMax() {
        return mMax;
    }
}
