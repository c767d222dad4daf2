/*
 * Forces a square view by measuring with the width spec for both dimensions, so the height always
 * follows the width the parent allows.
 */
package com.jalririo.yingyudiandu.utils.handwrite.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽高相等的 ImageView（高度取宽度）
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is dropped, so a fixed or limited height from the parent has no
        // effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
