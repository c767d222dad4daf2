/*
 * Turns scroll callbacks of a snapping RecyclerView into page events. onScrolled and
 * onScrollStateChanged are passed straight to the listener. When a scroll comes to rest, the
 * helper asks the SnapHelper which view it snapped to and compares that view's adapter position
 * with oldPosition. It calls onPageSelected only when the two differ, so one swipe reports at most
 * one page. The listener may be null, and then nothing is reported.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Scroll listener for a paged RecyclerView: passes scroll events on and reports onPageSelected
 * when the list comes to rest on a page other than the last one reported.
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    private final SnapHelper snapHelper;
    private final OnPageChangeListener onPageChangeListener;
    /**
     * The value -1 matches no adapter position, so the first idle state always reports a page,
     * even page 0.
     */
    private int oldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener onPageChangeListener) {
        this.snapHelper = snapHelper;
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Setting this to a page reached in code stops the next idle state on that same page from
     * being reported again.
     */
    public void setOldPosition(int oldPosition) {
        this.oldPosition = oldPosition;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // This falls back to 0 when there is no layout manager or no snap view. An empty list
        // therefore reports page 0 once, on its first idle state.
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View view = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        if (view != null) {
            position = layoutManager.getPosition(view);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(recyclerView, newState);
            // Only the idle state counts. For example, settling from page 2 onto page 3 reports 3
            // once, and settling back onto 3 after a small drag reports nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && oldPosition != position) {
                oldPosition = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }
}
