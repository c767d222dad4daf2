/*
 * Both constructors take the label's width from the caller, and getSize and draw use it without
 * measuring, so it must match the label in that text paint. getSize widens the span by one radius
 * on each side and grows the line by the vertical padding; draw builds a rounded rectangle of that
 * same size around the baseline and writes the label inside it.
 */
package com.jalririo.yingyudiandu.practise.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;

/**
 * The question-type label ("单选题", "填空题" …) drawn as a rounded tag in front of the question.
 * On screen it is filled with the main colour and white text; in print (a colour is given) it is
 * an outline in that colour.
 */
public class LabelSpan extends ReplacementSpan {
    private final TextPaint textPaint;
    private final int textWidth;
    private final String label;
    private final int radius;
    private final int color;
    private final boolean outline;
    /**
     * Space added above the ascent and below the descent, both to the line height and to the drawn
     * tag.
     */
    private final int verticalPadding;

    public LabelSpan(Context context, TextPaint textPaint, int textWidth, String label, int radius) {
        this.textPaint = textPaint;
        this.textWidth = textWidth;
        this.label = label;
        this.radius = radius;
        this.color = ContextCompat.getColor(context, R.color.main_color);
        this.outline = false;
        // On screen the padding is half the corner radius: a radius of 10 gives 5 px above and
        // below the text.
        this.verticalPadding = radius / 2;
    }

    public LabelSpan(Context context, TextPaint textPaint, int textWidth, String label, int radius, int colorRes, int verticalPadding) {
        this.textPaint = textPaint;
        this.textWidth = textWidth;
        this.label = label;
        this.radius = radius;
        this.color = ContextCompat.getColor(context, colorRes);
        this.outline = true;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = textPaint.getFontMetricsInt();
            // Metrics come from the label's own paint, not the line's paint, so the tag fits its
            // own font size even where the surrounding text differs.
            fm.ascent = pfm.ascent - verticalPadding;
            fm.top = pfm.top - verticalPadding;
            fm.descent = pfm.descent + verticalPadding;
            fm.bottom = pfm.bottom + verticalPadding;
        }
        // One radius on each side serves as horizontal padding: a 60 px label with radius 8 takes
        // 76 px.
        return textWidth + radius * 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Spans ascent minus padding to descent plus padding around the baseline y, the same
        // extent getSize reported to the line.
        RectF rect = new RectF(x, y + metrics.ascent - verticalPadding, x + textWidth + radius * 2, y + metrics.descent + verticalPadding);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(color);
        bg.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, bg);
        // A copy, so setting the label colour leaves the caller's paint untouched.
        TextPaint labelPaint = new TextPaint(textPaint);
        labelPaint.setColor(outline ? color : 0xFFFFFFFF);
        // Written on the line's baseline one radius in from the left edge, matching the padding
        // getSize added.
        canvas.drawText(label, x + radius, y, labelPaint);
    }
}
