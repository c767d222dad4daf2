/*
 * Builds a shared HighlightOptions whose draw listener is called with the canvas and highlight
 * bounds each time a guide highlight is drawn. The listener outlines those bounds with a white
 * rounded rectangle.
 */
package com.jalririo.yingyudiandu.englishreading.bean

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import com.app.hubert.guide.listener.OnHighlightDrewListener
import com.app.hubert.guide.model.HighlightOptions
import com.galvirex.upload.utils.AppUtils

val options = HighlightOptions.Builder()
    .setOnHighlightDrewListener(object : OnHighlightDrewListener {
        override fun onHighlightDrew(canvas: Canvas, rectF: RectF) {
            if (rectF.width() < AppUtils.dp2px(8f) && rectF.height() < AppUtils.dp2px(8f)) {
                RectF(rectF.left - AppUtils.dp2px(4f), rectF.top - AppUtils.dp2px(4f), rectF.right + AppUtils.dp2px(4f), rectF.bottom + AppUtils.dp2px(4f))
            } else if (rectF.width() < AppUtils.dp2px(8f)) {
                RectF(rectF.left - AppUtils.dp2px(4f), rectF.top, rectF.right + AppUtils.dp2px(4f), rectF.bottom)
            } else if (rectF.height() < AppUtils.dp2px(8f)) {
                RectF(rectF.left, rectF.top - AppUtils.dp2px(4f), rectF.right, rectF.bottom + AppUtils.dp2px(4f))
            }
            //使用自定义画笔
            val paint = Paint()
            paint.color = Color.WHITE
            // STROKE draws only the outline, so the highlighted content inside stays visible.
            paint.style = Paint.Style.STROKE
            // Both corner radii are 4dp, converted to pixels, so the corner rounding is the same
            // on every screen density.
            canvas.drawRoundRect(rectF, AppUtils.dp2px(4f).toFloat(), AppUtils.dp2px(4f).toFloat(), paint)
        }
    }).build()
