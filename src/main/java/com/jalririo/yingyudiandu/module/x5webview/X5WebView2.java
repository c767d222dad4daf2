/*
 * Decides whether the parent may take over a drag, based on which way the finger moves. A press
 * blocks parent interception. Later moves keep blocking it while horizontal distance from the
 * press exceeds vertical, and allow it otherwise. Every event still goes on to the web view.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class X5WebView2 extends X5WebView {
    /**
     * Press position, compared with each later move position.
     */
    private float startX;
    private float startY;

    public X5WebView2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public X5WebView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public X5WebView2(Context context) {
        super(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 通知其父控件，现在进行的是本控件的操作，不允许拦截
                this.requestDisallowInterceptTouchEvent(true);
                this.startX = event.getX();
                this.startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float endX = event.getX();
                final float endY = event.getY();
                float disX = Math.abs(endX - startX);
                float disY = Math.abs(endY - startY);

                // A move of 30 across and 10 down keeps the parent out; 10 across and 30 down lets
                // the parent take the drag, for example to scroll.
                if (disX > disY) {
                    this.requestDisallowInterceptTouchEvent(true);
                } else {
                    this.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
