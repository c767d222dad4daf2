/*
 * Draws a fixed label as a rounded, filled badge in place of the spanned characters. The badge
 * width is fixed once at construction; getSize reports that width and enlarges the line's font
 * metrics, then draw fills a rounded rectangle from the ascent line down to the baseline and
 * paints mText inside it with the caller's mPaint, ignoring the span's own characters.
 */
package com.jalririo.yingyudiandu.square.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import com.galvirex.upload.utils.AppUtils

class BackgroundSpan(private val bgColor: Int,
                     private val mPaint: Paint,
                     textWidth: Int,
                     private var mText: String,
                     private val radius:Int)//圆角大小
    : ReplacementSpan() {

    /**
     * Padded text width with a 34dp floor: when textWidth plus 8dp is under 34dp, the badge is
     * exactly 34dp wide.
     */
    private val spanWidth: Int = (textWidth + AppUtils.dp2px(8f)).coerceAtLeast(AppUtils.dp2px(34f))

    /**
     * 测量span的宽度
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.run {
            val metricsInt: Paint.FontMetricsInt = paint.fontMetricsInt
            // Grows the line by 8px above and below the text; the rectangle in draw still follows
            // the paint's unmodified ascent.
            fm.ascent = metricsInt.ascent - 8
            fm.descent = metricsInt.descent + 8
            fm.top = metricsInt.top
            fm.bottom = metricsInt.bottom - 8
            fm.leading = metricsInt.leading
        }

        return spanWidth
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val marginTop = y + paint.fontMetrics.ascent + paint.fontMetrics.leading

        //设置背景
        val bgPaint = Paint().apply {
            color = bgColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val rectF = RectF(
                //第一个参数是让文字开始显示的位置向右平移2dp及背景略宽,第二个参数决定背景的上下移动
                x + AppUtils.dp2px(2f),
                marginTop,
                x + spanWidth - AppUtils.dp2px(2f),
                y.toFloat())


        //绘制文字背景
        canvas.drawRoundRect(RectF(rectF), radius.toFloat(), radius.toFloat(), bgPaint)

        //绘制文字
        val fontMetrics = mPaint.fontMetricsInt
        //baseline, 这里的坐标还是基于控件的(0,0),所以求得baseline后方便居中
        val baseline: Float = (rectF.bottom - fontMetrics.bottom + rectF.top - fontMetrics.top) / 2
        // The x position is the badge's middle, so the label is centred only when mPaint aligns
        // text to CENTER.
        canvas.drawText(mText, x + spanWidth.toFloat() / 2, baseline, mPaint)

    }


}
