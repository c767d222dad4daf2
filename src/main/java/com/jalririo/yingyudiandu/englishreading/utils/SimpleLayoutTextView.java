/*
 * Narrows a multi-line text view's measured width to its widest laid-out line, so a wrapped
 * paragraph does not keep the full width offered by the parent.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 该控件主要满足自适应字符串的长度,如果最后一行字体没有占满行,那么控件的width会缩小
 * 如果字符串只有一行,那么控件的width不改变
 */
public class SimpleLayoutTextView extends AppCompatTextView {
    public SimpleLayoutTextView(Context context) {
        super(context);
    }

    public SimpleLayoutTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLayoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layout can be null before the text is laid out; in that case, and for single-line text,
        // super's measurement stands.
        Layout layout = getLayout();
        if (null != layout) {
           //判断文本行号是否大于1行
            if (layout.getLineCount() > 1) {
                int textHeight = 0;
                int textWidth = 0;
                // Width is the largest line text width plus that line's paragraph-left indent, and
                // height is the sum of the line heights; for example, lines of 180 and 120 px with
                // 10 px padding on each side and a 300 px spec give width 200.
                for (int i = layout.getLineCount() - 1; i >= 0; i--) {
                    int lineStart = layout.getLineStart(i);//开始
                    int lineEnd = layout.getLineEnd(i);//结束
                    float lineWidth = layout.getPaint().measureText(getText(), lineStart, lineEnd);
                    int paragraphLeft = (int) getLayout().getParagraphLeft(i);
                    textWidth = Math.max(textWidth, Math.round(lineWidth + paragraphLeft));
                    textHeight += layout.getLineBottom(i) - layout.getLineTop(i);
                }
                //控件宽度取字符宽度+左右padding,但不超过测量规格给定的宽度
                int msmeWidth = Math.min(textWidth + getPaddingLeft() + getPaddingRight(), View.MeasureSpec.getSize(widthMeasureSpec));
                // Height is rebuilt from the line heights plus vertical padding, replacing the
                // height super computed.
                int msmeHeight = textHeight + getPaddingTop() + getPaddingBottom();
                setMeasuredDimension(msmeWidth,msmeHeight);
            }
        }

    }

}
