/*
 * Replaces a span of text with that text drawn inside a stroked circle.
 */
package com.jalririo.yingyudiandu.arithmetic.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * 比较题的答案：文字画在一个圆圈里，圆的直径随字号和缩放比例变化
 */
class CircleBackgroundSpan(
    private val circleColor: Int,
    private val textSize: Float,
    private val proportion: Float
) : ReplacementSpan() {

    /**
     * For example, textSize 20 and proportion 1.5 give 36 px, which is the width getSize reserves;
     * fm is left untouched, so the line height does not change.
     */
    private fun diameter(): Float = textSize * proportion * 1.2f

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return diameter().toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = diameter()
        val cx = x + d / 2
        val cy = (top + bottom) / 2f
        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = 2 * proportion
        circlePaint.color = circleColor
        // The radius shrinks by the stroke width (18 − 3 = 15 in that example) so the ring stays
        // inside the reserved width.
        canvas.drawCircle(cx, cy, d / 2 - circlePaint.strokeWidth, circlePaint)
        if (text == null) return
        val textPaint = Paint(paint)
        textPaint.textSize = textSize * proportion * 0.8f
        textPaint.color = circleColor
        textPaint.textAlign = Paint.Align.CENTER
        val metrics = textPaint.fontMetrics
        // The text is 0.8 of the scaled size; ascent is negative, so subtracting half of ascent
        // plus descent centres the glyphs on cy.
        canvas.drawText(text, start, end, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint)
    }
}
