package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页内容变化的 ViewPager（放在滚动布局里用）
 */
public class ChildViewPager extends ViewPager {

    private int current;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the pages next to the current one are attached, so the child index is not the position:
        // the adapter hands back the fragment it holds for the current position, and its view is measured.
        View child = getAdapter() != null && current < getAdapter().getCount() ? ((Fragment) getAdapter().instantiateItem(this, current)).getView() : null;
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Measures again so the pager takes the height of the page at position. */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }
}
