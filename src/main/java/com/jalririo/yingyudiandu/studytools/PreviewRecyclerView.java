/*
 * A RecyclerView that stops intercepting touch events once a second finger goes down and resumes
 * when the gesture's last finger lifts, leaving multi-finger gestures to its children.
 */
package com.jalririo.yingyudiandu.studytools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PreviewRecyclerView extends RecyclerView {
    /**
     * Set by ACTION_POINTER_DOWN and cleared by ACTION_UP, in both overrides.
     */
    private boolean isLock;

    public PreviewRecyclerView(Context context) {
        super(context);
    }

    public PreviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                isLock=false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isLock=true;
                break;
        }
        return isLock ? false : super.onInterceptTouchEvent(e);        // 有两根及以上手指时不拦截，否则交给父类处理
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                isLock=false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isLock=true;
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
