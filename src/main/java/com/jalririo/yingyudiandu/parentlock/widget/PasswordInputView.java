/*
 * Draws a six-digit numeric password field itself: six outlined boxes, with a filled dot in each
 * box already typed. The constructor caps the length at six and removes the cursor and the
 * background. onDraw then replaces all of the normal text drawing.
 */
package com.jalririo.yingyudiandu.parentlock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit parent-lock password field: six boxes, a dot for each digit typed.
 */
public class PasswordInputView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Brings up a number keypad, with the password variation.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input at LENGTH, so the count drawn never passes six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // With no background or cursor, the boxes drawn in onDraw are all the user sees.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    /**
     * Does not call super, so the typed digits themselves are never painted; only the dots show
     * how many there are.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Worked example for a 600×80 view: w = 100. Box 2 spans x 204 to 296 and y 4 to 76, with
        // a 4-pixel inset on every side. Its dot is centred at (250, 40) with radius min(100, 80)
        // / 8 = 10.
        float w = getWidth() / (float) LENGTH;
        float h = getHeight();
        // A null text counts as zero digits, so only empty boxes are drawn.
        int len = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * w + 4, 4, (i + 1) * w - 4, h - 4, boxPaint);
            if (i < len) {
                canvas.drawCircle(i * w + w / 2, h / 2, Math.min(w, h) / 8, dotPaint);
            }
        }
    }
}
