package com.jalririo.yingyudiandu.practise.span;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * Text colour given as a colour resource (right answers green, wrong ones red).
 */
public class ColorSpan extends ForegroundColorSpan {
    /**
     * colorRes is a resource id, not a colour value. It is resolved once, here.
     */
    public ColorSpan(Context context, int colorRes) {
        super(ContextCompat.getColor(context, colorRes));
    }
}
