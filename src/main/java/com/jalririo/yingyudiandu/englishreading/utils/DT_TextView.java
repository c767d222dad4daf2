package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that scrolls its text as a marquee without needing the focus.
 */
public class DT_TextView extends AppCompatTextView {

    public DT_TextView(Context context) {
        this(context, null);
    }

    public DT_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee only runs in a focused view; always reporting focus keeps it running without
     * taking real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
