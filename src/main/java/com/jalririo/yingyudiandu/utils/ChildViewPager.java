package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页内容变化的 ViewPager（放在滚动布局里用）
 */
public class ChildViewPager extends ViewPager {

    /**
     * Index of the page whose height is used; 0 until resetHeight is called.
     */
    private int current;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages are attached in position order, so the child at the current index is that page.
        if (current < getChildCount()) {
            View child = getChildAt(current);
            // An UNSPECIFIED height lets the page report its full content height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // EXACTLY fixes the pager to that height, so an 800 px page makes an 800 px pager.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Measures again so the pager takes the height of the page at position. */
    public void resetHeight(int position) {
        // Call this on page change; until then the pager keeps the old page's height.
        current = position;
        requestLayout();
    }
}
