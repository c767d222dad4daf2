/*
 * Replaces its characters with a drawable. getSize reports the width and, when the drawable is
 * taller than the font, grows the line's metrics around the font's centre; draw sets the
 * drawable's bounds to the chosen size and shifts the canvas so it lands at the line's centre,
 * bottom or baseline.
 */
package com.jalririo.yingyudiandu.practise.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a drawable in place of its characters, at a given size (0,0 = the drawable's own size),
 * aligned to the centre, bottom or baseline of the line.
 */
public class CenterImageSpan extends ReplacementSpan {

    public enum Align {
        CENTER, BOTTOM, BASELINE
    }

    private final Drawable drawable;
    private Align align = Align.CENTER;
    private int drawableWidth;
    private int drawableHeight;

    public CenterImageSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    public Align getAlign() {
        return align;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public void setDrawableSize(int width, int height) {
        this.drawableWidth = width;
        this.drawableHeight = height;
    }

    private int width() {
        // A set size of 0 or less falls back to the intrinsic size; a drawable with no intrinsic
        // size (-1) counts as 0, giving an empty span.
        return drawableWidth > 0 ? drawableWidth : Math.max(drawable.getIntrinsicWidth(), 0);
    }

    private int height() {
        return drawableHeight > 0 ? drawableHeight : Math.max(drawable.getIntrinsicHeight(), 0);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int height = height();
            fm.ascent = pfm.ascent;
            fm.top = pfm.top;
            fm.descent = pfm.descent;
            fm.bottom = pfm.bottom;
            // Only a drawable taller than the font changes the metrics; a smaller one keeps the
            // font's values, so the line height stays the same.
            if (height > pfm.descent - pfm.ascent) {
                int center = (pfm.descent + pfm.ascent) / 2;
                fm.ascent = fm.top = center - height / 2;
                // The odd pixel goes below: with ascent -28, descent 8 and height 45, center is
                // -10, ascent -32 and descent 13, exactly 45 apart.
                fm.descent = fm.bottom = center + height - height / 2;
            }
        }
        return width();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int w = width();
        int h = height();
        drawable.setBounds(0, 0, w, h);
        float transY;
        if (align == Align.BOTTOM) {
            // BOTTOM puts the drawable's lower edge on the line's bottom, below the descent.
            transY = bottom - h;
        } else if (align == Align.BASELINE) {
            // BASELINE puts the drawable's lower edge on the text baseline.
            transY = y - h;
        } else {
            // CENTER, the default: a 40 px drawable in a line running from 100 to 150 is drawn
            // from 105.
            transY = top + (bottom - top - h) / 2f;
        }
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
