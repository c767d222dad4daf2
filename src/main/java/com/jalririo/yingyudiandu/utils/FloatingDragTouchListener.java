/*
 * Makes a view draggable inside its parent while still letting a tap act as a click. attach
 * installs the listener. On touch down it records the offset from the finger to the view, each
 * move keeps that offset clamped to the parent and below an optional top view, and lifting without
 * passing 10 dp calls performClick.
 */
package com.jalririo.yingyudiandu.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class FloatingDragTouchListener implements View.OnTouchListener {

    private static final float DRAG_THRESHOLD_DP = 10f;

    private float dX;
    private float dY;
    private float downRawX;
    private float downRawY;
    private boolean dragging;
    /**
     * Movement past this many pixels on either axis, measured from the down point, marks the
     * gesture as a drag.
     */
    private final int dragThresholdPx;
    private final View topLimitView;

    public static void attach(View floatingView) {
        attach(floatingView, null);
    }

    public static void attach(View floatingView, View topLimitView) {
        floatingView.setClickable(true);
        floatingView.setOnTouchListener(new FloatingDragTouchListener(floatingView, topLimitView));
    }

    private FloatingDragTouchListener(View floatingView, View topLimitView) {
        dragThresholdPx = DisplayUtil.dip2px(floatingView.getContext(), DRAG_THRESHOLD_DP);
        this.topLimitView = topLimitView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        // The parent View's size sets the drag bounds; without a View parent the event is left
        // unhandled.
        if (!(parent instanceof View)) {
            return false;
        }
        View containerView = (View) parent;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the view-to-finger offset in raw screen coordinates, so the view keeps
                // its grab point instead of jumping under the finger.
                dX = v.getX() - event.getRawX();
                dY = v.getY() - event.getRawY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragging = false;
                // Stops parents such as a scrolling list from taking over the gesture until up or
                // cancel.
                parent.requestDisallowInterceptTouchEvent(true);
                v.bringToFront();
                return true;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX() + dX;
                float newY = event.getRawY() + dY;

                final int containerWidth = containerView.getWidth();
                final int containerHeight = containerView.getHeight();
                final int viewWidth = v.getWidth();
                final int viewHeight = v.getHeight();
                // Skips moving until the parent and the view have been measured.
                if (containerWidth > 0 && containerHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                    // The top bound is the bottom edge of topLimitView once it has height;
                    // otherwise it is the parent's top.
                    final float minY = topLimitView != null && topLimitView.getHeight() > 0
                            ? topLimitView.getBottom()
                            : 0f;
                    // Keeps the view fully inside the parent: with a 1080 px wide parent and a 200
                    // px view, an x of 950 becomes 880 and -30 becomes 0.
                    float targetX = Math.max(0f, Math.min(newX, containerWidth - viewWidth));
                    float targetY = Math.max(minY, Math.min(newY, containerHeight - viewHeight));
                    v.setX(targetX);
                    v.setY(targetY);
                }

                // Measured from the down point, not the last move, so a slow drag still passes the
                // threshold.
                if (Math.abs(event.getRawX() - downRawX) > dragThresholdPx
                        || Math.abs(event.getRawY() - downRawY) > dragThresholdPx) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(false);
                // An up or cancel that never passed the threshold counts as a tap.
                if (!dragging) {
                    v.performClick();
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }
}
