/*
 * The width is fixed when the span is made, from the expected answer, while the text, colour and
 * checked state can change afterwards and show on the next draw. draw paints in layers: a tint
 * when checked, the underline, then either the written text or the pen bitmap.
 */
package com.jalririo.yingyudiandu.practise.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fill-in blank: an underline as wide as the expected answer, with the text written into it
 * (mText) above the line. An empty blank shows the pen icon; the chosen blank is highlighted.
 */
public class LineReplaceSpan extends ReplacementSpan {
    /**
     * Public so the blank's text can be rewritten in place; the width stays as computed from the
     * key.
     */
    public String mText;
    private final int width;
    private final Bitmap bitmap;
    private int textColor;
    private boolean checked;

    public LineReplaceSpan(Paint paint, String key, String text, Bitmap bitmap, int textColor) {
        this.mText = text;
        this.bitmap = bitmap;
        this.textColor = textColor;
        float keyWidth = paint.measureText(key == null ? "" : key);
        float min = paint.getTextSize() * 3;
        // At least three font sizes wide plus one font size of margin: with a 40 px font and a 50
        // px answer, max(50, 120) + 40 = 160 px.
        this.width = (int) (Math.max(keyWidth, min) + paint.getTextSize());
    }

    public int getWidth() {
        return width;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Keeps the font's own metrics, so a blank never changes the line height.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.top = pfm.top;
            fm.descent = pfm.descent;
            fm.bottom = pfm.bottom;
        }
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint linePaint = new Paint(paint);
        if (checked) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A translucent tint over the full line height marks the chosen blank.
            bg.setColor(0x223D7BFF);
            canvas.drawRect(new RectF(x, top, x + width, bottom), bg);
        }
        linePaint.setStrokeWidth(2);
        // The underline runs 4 px below the baseline, 2 px thick, in the colour of the paint
        // passed in.
        canvas.drawLine(x, y + 4, x + width, y + 4, linePaint);
        if (mText != null && mText.length() > 0) {
            Paint textPaint = new Paint(paint);
            textPaint.setColor(textColor);
            float textWidth = textPaint.measureText(mText);
            // Centred in the blank on the baseline: text 60 px wide in a 160 px blank starts 50 px
            // in.
            canvas.drawText(mText, x + (width - textWidth) / 2f, y, textPaint);
        } else if (bitmap != null && !checked) {
            // The pen is 60% of the smaller of line height and blank width, centred, with its
            // bottom on the baseline; it is not drawn while the blank is checked.
            float size = Math.min(bottom - top, width) * 0.6f;
            RectF dst = new RectF(x + (width - size) / 2f, y - size, x + (width + size) / 2f, y);
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }
}
