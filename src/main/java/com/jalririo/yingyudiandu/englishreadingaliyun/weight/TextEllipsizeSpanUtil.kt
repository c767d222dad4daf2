/*
 * Shortens a TextView's text so that its last visible line ends in "..." followed by a small
 * clickable label, and sends taps on that label to a callback the caller passes in. The public
 * entry point first sets the full text. It then does the shortening once a layout exists, waiting
 * for one global layout pass if there is none yet. The shortening reads where the layout began the
 * ellipsis on the last line and rebuilds the text as a prefix, then "...", then the label. Color,
 * click and size spans go on the label only, and a touch listener installed alongside decides what
 * counts as a tap on a span.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.weight

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.galvirex.upload.utils.AppUtils

import kotlin.math.abs

object TextEllipsizeSpanUtil {
    /**
     * The ellipsis position comes from the layout of the text just set, so the view's width and
     * ellipsizing settings must already be in place; if the last line is not ellipsized, the plain
     * text stays as it is.
     */
    fun setTextEndTextSpan(
        context: Context,
        textView: TextView,
        text: String,
        endText: String,
        callback: () -> Unit
    ) {
        textView.text = text
        val layout = textView.layout
        if (layout != null) {
            setTextSpan(context, textView, text, endText, callback)
        } else {
            textView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself before rebuilding, so it fires only once;
                    // otherwise every later layout pass, including the one caused by replacing the
                    // text, would rebuild the spans again.
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setTextSpan(context, textView, text, endText, callback)
                }
            })
        }
    }

    private fun setTextSpan(
        context: Context,
        textView: TextView,
        text: String,
        endText: String,
        callback: () -> Unit
    ) {
        // Returns without changes if the view still has no layout.
        val layout = textView.layout ?: return
        if (layout.lineCount > 0) {
            setTouchListener(textView)
            val lineCount = layout.lineCount
            // The ellipsis start is relative to the start of the last line, so it is turned into
            // an absolute offset below by adding the end offset of the line before it.
            val ellipsisStart = layout.getEllipsisStart(lineCount - 1)
            val ellipsisCount = layout.getEllipsisCount(lineCount - 1)

            val lineEnd =
                if (lineCount - 2 >= 0) layout.getLineEnd(lineCount - 2) else 0 // 倒数第二行的末端
            if (ellipsisCount > 0) {
                // Example: the second-to-last line ends at offset 50 and the last line starts its
                // ellipsis 20 characters in, so end is 70.
                val end = ellipsisStart + lineEnd
                if (end < text.length) {
                    val stringBuilder = SpannableStringBuilder()

                    val endStr = "..." + endText
                    var isub: Int
                    // The cut moves back from end by the suffix length plus a margin of 4, 2 or 1
                    // characters, using the largest margin the visible part of the last line
                    // allows. With a 4-character endText the suffix is 7 long, and since
                    // ellipsisStart 20 exceeds 11, isub = 70 - 11 = 59. If the last line is too
                    // short for any margin, the cut keeps the earlier lines plus 2 characters.
                    if (ellipsisStart > endStr.length + 4) {
                        isub = end - endStr.length - 4
                    } else {
                        if (ellipsisStart > endStr.length + 2) {
                            isub = end - endStr.length - 2
                        } else {
                            if (ellipsisStart > endStr.length + 1) {
                                isub = end - endStr.length - 1
                            } else {
                                isub = end - ellipsisStart + 2
                            }
                        }
                    }
                    // With a zero or negative cut, none of the original text is kept and only the
                    // suffix is shown.
                    if (isub > 0) {
                        val showStr = text.substring(0, isub)
                        stringBuilder.append(showStr)
                    }
                    stringBuilder.append(endStr)

                    val color = ContextCompat.getColor(context, R.color.blue_0385fd)

                    // "..." 这三个点不加载点击效果，后面的文字变色并可点击
                    val spanClick = object : ColorClickableSpan(color) {
                        override fun onClick(widget: View) {
                            callback()
                        }
                    }
                    // The span starts endText.length from the end, so the "..." stays outside the
                    // clickable range.
                    stringBuilder.setSpan(
                        spanClick,
                        stringBuilder.length - endText.length,
                        stringBuilder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // 设置后边展开的文字的文字尺寸
                    val absoluteSizeSpan =
                        AbsoluteSizeSpan(AppUtils.dp2px(10F), false)
                    // dip is false, so the result of dp2px is taken as pixels.
                    stringBuilder.setSpan(
                        absoluteSizeSpan,
                        stringBuilder.length - endText.length, stringBuilder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    textView.text = stringBuilder
                }
            }
        }
    }

    /**
     * Taps on spans are hit-tested here by hand. The press position is kept, and on release the
     * point is mapped to a character offset by subtracting padding and adding scroll.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener(textView: TextView) {
        // 自行处理点击：只有抬起位置与按下位置接近时才触发 ClickableSpan
        textView.setOnTouchListener(object : View.OnTouchListener {
            // Hold the position of the last press until the matching release.
            var downX = 0f
            var downY = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Always false, so any event not handled below goes on to the view's own touch
                // handling.
                val disallowParent = false
                val text = textView.text
                if (text is Spanned) {
                    if (event == null) return disallowParent
                    when (event.action) {
                        // 起点
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.x
                            downY = event.y
                            // Consuming DOWN over a span is required to receive the matching UP;
                            // other presses stay with the view.
                            val downLayout = textView.layout
                            val downLine = downLayout.getLineForVertical(
                                event.y.toInt() - textView.totalPaddingTop + textView.scrollY
                            )
                            val downOff = downLayout.getOffsetForHorizontal(
                                downLine,
                                event.x - textView.totalPaddingLeft + textView.scrollX
                            )
                            // True only when the pressed character lies inside a ClickableSpan.
                            return text.getSpans(downOff, downOff, ClickableSpan::class.java)
                                .isNotEmpty()
                        }

                        // 起点到终点  ，是否符合点击条件
                        MotionEvent.ACTION_UP -> {
                            val upX = event.x.toInt()
                            val upY = event.y.toInt()
                            if ((abs(downX - upX) > 8 || abs(downY - upY) > 8) // 移动距离大于 8 不算点击
                            ) {
                                return disallowParent
                            }
                            var x = event.x.toInt()
                            var y = event.y.toInt()
                            x -= textView.totalPaddingLeft
                            y -= textView.totalPaddingTop
                            x += textView.scrollX
                            y += textView.scrollY
                            val layout = textView.layout
                            // The line is found from the vertical position first, then the
                            // character offset within that line from the horizontal position.
                            val line = layout.getLineForVertical(y)
                            val off = layout.getOffsetForHorizontal(line, x.toFloat())
                            val links =
                                text.getSpans(off, off, ClickableSpan::class.java)
                            if (links.isNotEmpty()) {
                                // Only the first span covering the offset is fired, and the
                                // release is consumed.
                                links[0].onClick(textView)
                                return true
                            }
                        }
                    }
                }
                return disallowParent
            }
        })
    }
}
