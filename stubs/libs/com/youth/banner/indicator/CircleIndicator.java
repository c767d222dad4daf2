// Stand-in for the Banner library (com.youth.banner, 2.x API): a row of dots, the current page's dot
// larger and in the selected color.
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count, current;
    private int normalColor = 0x88FFFFFF, selectedColor = 0xFFFFFFFF;
    private int normalWidth, selectedWidth, space;

    public CircleIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        normalWidth = (int) (5 * density);
        selectedWidth = (int) (7 * density);
        space = (int) (5 * density);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setWidths(int normalWidth, int selectedWidth) {
        this.normalWidth = normalWidth;
        this.selectedWidth = selectedWidth;
        requestLayout();
    }

    public void select(int current, int count) {
        this.current = current;
        this.count = count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Math.max(0, count * (selectedWidth + space) - space), selectedWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            int width = i == current ? selectedWidth : normalWidth;
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawCircle(i * (selectedWidth + space) + selectedWidth / 2f, selectedWidth / 2f, width / 2f, paint);
        }
    }
}
