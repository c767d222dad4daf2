package com.jalririo.yingyudiandu.englishreadingaliyun.weight

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable span drawn in the given colour, without an underline.
 */
abstract class ColorClickableSpan(private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        // Only the colour and underline change; click handling is left to subclasses.
        ds.isUnderlineText = false
    }
}
