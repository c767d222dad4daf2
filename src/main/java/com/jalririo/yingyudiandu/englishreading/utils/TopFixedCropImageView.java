package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that scales its picture to cover the view and keeps the picture's top edge at the
 * top of the view, so only the bottom (and the sides, centred) is cut off.
 */
public class TopFixedCropImageView extends AppCompatImageView {

    public TopFixedCropImageView(Context context) {
        this(context, null);
    }

    public TopFixedCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with the matrix built in setFrame.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        // Without a drawable or with no intrinsic size there is nothing to scale, and the previous
        // matrix stays.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float viewWidth = r - l;
            float viewHeight = b - t;
            // The larger ratio covers both sides. A 100x200 picture in a 300x300 view gets scale 3
            // and becomes 300x600, with the lower half cut off.
            float scale = Math.max(viewWidth / drawable.getIntrinsicWidth(), viewHeight / drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // No vertical shift keeps the top edge in place; horizontal overflow is split evenly
            // on both sides.
            matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f, 0);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
