/*
 * Replaces ImageSpan's drawing so the drawable is placed inside the line's top-to-bottom box. The
 * alignment given to the constructor still goes to ImageSpan, while draw() ignores the baseline y.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the text line instead of sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save/restore keeps the translation from reaching the text drawn after the span.
        canvas.save();
        // Adds half the free height to top, using the bounds' bottom as the drawable's height.
        // Example: top 10, bottom 50 and bounds bottom 20 give (40-20)/2+10 = 20, so the image
        // spans 20..40.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
