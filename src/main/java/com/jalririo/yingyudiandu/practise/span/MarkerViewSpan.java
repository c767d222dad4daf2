/*
 * Embeds a view in text: the view is measured at its wanted size and laid out at the origin, its
 * measured width becomes the span's width, and draw paints it onto the text canvas centred on the
 * line.
 */
package com.jalririo.yingyudiandu.practise.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a view (a fraction, a formula) in place of the characters it covers, centred on the line.
 */
public class MarkerViewSpan extends ReplacementSpan {
    private final View view;

    public MarkerViewSpan(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * Runs on every getSize call, so changes to the view's content are picked up at the next text
     * layout.
     */
    private void measureView() {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Unspecified in both directions lets the view take its full wanted size; nothing limits
        // it to the line's width.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Laying out at the origin gives the view its bounds before draw paints it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        measureView();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int height = view.getMeasuredHeight();
            if (height > pfm.descent - pfm.ascent) {
                // The line grows around the text's centre so the view sits in the middle.
                int center = (pfm.descent + pfm.ascent) / 2;
                fm.ascent = fm.top = center - height / 2;
                fm.descent = fm.bottom = center + height - height / 2;
            } else {
                // A view no taller than the font keeps the font's metrics, so the line height is
                // unchanged.
                fm.ascent = pfm.ascent;
                fm.top = pfm.top;
                fm.descent = pfm.descent;
                fm.bottom = pfm.bottom;
            }
        }
        return view.getMeasuredWidth();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        // Centred between the line's top and bottom, which getSize grew to fit a taller view.
        canvas.translate(x, top + (bottom - top - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }
}
