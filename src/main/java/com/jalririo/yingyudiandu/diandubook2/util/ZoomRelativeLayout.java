/*
 * Lets a RelativeLayout, once scaled, be panned with one-finger drags. initZoom installs a touch
 * listener that turns each move into a delta from the last touch point and passes it to
 * setSelfPivot. setSelfPivot shifts the view's pivot so the scaled content appears to slide,
 * clamping the pivot at the view edge the drag is heading towards; its boolean result tells the
 * listener whether to let the event through. downX/downY carry the touch position between events,
 * and the listener also decides when the parent may intercept, so vertical drags on an unscaled
 * view can reach a scrolling parent.
 */
package com.jalririo.yingyudiandu.diandubook2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ZoomRelativeLayout extends RelativeLayout {

    /**
     * Always this view; every pivot and scale read or write goes through it.
     */
    private final View mOriView;
    private float zoomRate = 1f;
    /**
     * When false, setSelfPivot returns true without touching the pivot, so the listener leaves
     * moves unconsumed.
     */
    private boolean canZoom = true;
    /**
     * Last touch position of the single-pointer gesture. It is updated on each move, so deltas are
     * per event rather than from the gesture start, and it is reset to 0 on ACTION_UP.
     */
    private double downX = 0;
    private double downY = 0;

    public ZoomRelativeLayout(Context context) {
        super(context);
        mOriView = this;
    }

    public ZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOriView = this;
    }

    public ZoomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOriView = this;
    }

    /**
     * Must be called before drags do anything, since no constructor installs the listener.
     */
    public void initZoom() {
        setOnTouchListener(new MoveTouchListener());
        setZoomRate(1f);
    }

    /**
     * Reports only the X scale, which setZoomScale keeps equal to the Y scale.
     */
    public float getZoomScale() {
        return getScaleX();
    }

    public void setZoomScale(float setXY) {
        setScaleX(setXY);
        setScaleY(setXY);
    }

    /**
     * x and y are per-event drag deltas (previous minus current), scaled by a zoom-dependent
     * factor and added to the current pivot. Example: scale 1.5 is below 1.8, so the factor is
     * 2.8, and x = 10 moves pivot X by 10 / 1.5 * 2.8 ≈ 18.7, from 100 to about 118.7. At scale 2
     * the factor is 1.8 and the same x moves it by 9. Returns false at scale exactly 1 without
     * changing the pivot, and false when X had to be clamped.
     */
    public boolean setSelfPivot(float x, float y) {
        if (!canZoom) {
            return true;
        }
        // Direction per axis from the delta signs; only the edge the drag heads towards is
        // checked, so the pivot may pass the opposite edge.
        int[] orientation1 = getOrientation1(x, y);
        if (mOriView.getScaleX() == 1.0f) {
            return false;
        }

        float xOffsetIndexBase = 1.8f;
        float xOffset;
        if (mOriView.getScaleX() < 1.8){
            xOffsetIndexBase = 2.8f;
            xOffset = x/mOriView.getScaleX()*xOffsetIndexBase;
        } else {
            xOffsetIndexBase = 1.8f;
            xOffset = x/mOriView.getScaleX()*xOffsetIndexBase;
        }
        float yOffsetIndexBase = xOffsetIndexBase;
        float yOffset = y/mOriView.getScaleY()*yOffsetIndexBase;
        float newPivotX = xOffset + mOriView.getPivotX();
        float newPivotY = yOffset + mOriView.getPivotY();
        // Only clamping on the X axis clears this; Y clamping leaves the result unchanged.
        boolean pass = true;
        switch (orientation1[0])
        {
            case 108 /*'l'*/:
                if (newPivotX < 0.0f)
                {
                    newPivotX = 0.0f;
                    pass = false;
                }
                break;
            case 114 /*'r'*/:
                if (newPivotX > mOriView.getWidth())
                {
                    newPivotX = mOriView.getWidth();
                    pass = false;
                } else {
                    pass = true;
                }

                break;
        }
        switch (orientation1[1])
        {
            case 116 /*'t'*/:
                if (newPivotY < 0.0f)
                {
                    newPivotY = 0.0f;
                }
                break;
            case 98 /*'b'*/:
                if (newPivotY > mOriView.getHeight())
                {
                    newPivotY = mOriView.getHeight();
                }
                break;
        }
        mOriView.setPivotX(newPivotX);
        mOriView.setPivotY(newPivotY);
        return pass;
    }

    /**
     * Same clamping and result as setSelfPivot, but x and y are taken as the new pivot itself, not
     * as a delta, and canZoom is not checked.
     */
    public boolean setSelfPivot2(float x, float y) {
        int[] orientation1 = getOrientation1(x, y);
        if (mOriView.getScaleX() == 1.0f) {
            return false;
        }
        float newPivotX =  x;
        float newPivotY = y;
        boolean pass = true;
        switch (orientation1[0])
        {
            case 108 /*'l'*/:
                if (newPivotX < 0.0f)
                {
                    newPivotX = 0.0f;
                    pass = false;
                }
                break;
            case 114 /*'r'*/:
                if (newPivotX > mOriView.getWidth())
                {
                    newPivotX = mOriView.getWidth();
                    pass = false;
                } else {
                    pass = true;
                }

                break;
        }
        switch (orientation1[1])
        {
            case 116 /*'t'*/:
                if (newPivotY < 0.0f)
                {
                    newPivotY = 0.0f;
                }
                break;
            case 98 /*'b'*/:
                if (newPivotY > mOriView.getHeight())
                {
                    newPivotY = mOriView.getHeight();
                }
                break;
        }
        mOriView.setPivotX(newPivotX);
        mOriView.setPivotY(newPivotY);
        return pass;
    }


    /**
     * Like setSelfPivot2 but clamps only X; Y is applied as given, even outside the view.
     */
    public boolean setSelfPivot3(float x, float y) {
        int[] orientation1 = getOrientation1(x, y);
        if (mOriView.getScaleX() == 1.0f) {
            return false;
        }
        float newPivotX =  x;
        float newPivotY = y;
        boolean pass = true;
        switch (orientation1[0])
        {
            case 108 /*'l'*/:
                if (newPivotX < 0.0f)
                {
                    newPivotX = 0.0f;
                    pass = false;
                }
                break;
            case 114 /*'r'*/:
                if (newPivotX > mOriView.getWidth())
                {
                    newPivotX = mOriView.getWidth();
                    pass = false;
                } else {
                    pass = true;
                }

                break;
        }

        mOriView.setPivotX(newPivotX);
        mOriView.setPivotY(newPivotY);
        return pass;
    }

    /**
     * Picks the dominant axis of the delta. A tie, including (0, 0), counts as vertical, and y = 0
     * then gives 't'.
     */
    private int getOrientation(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 0f) {
                return 114;
            } else {
                return 108;
            }
        } else {
            if (y > 0f) {
                return 98;
            } else {
                return 116;
            }
        }
    }

    /**
     * Classifies each axis independently by sign; a zero component counts as 'l' or 't'.
     */
    private int[] getOrientation1(float x, float y) {
        int directionX = 108;

         if (x > 0f) {
            directionX = 114;
        } else {
            directionX = 108;
        }
         int directionY = 116;
         if (y > 0f) {
            directionY = 98;
        } else {
            directionY = 116;
        }
        return new int[]{directionX,directionY};
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    /**
     * Clamps into [0.1, 1]: 1.5 becomes 1 and 0.05 becomes 0.1.
     */
    public void setZoomRate(float rate) {
        if (rate > 1f) {
            zoomRate = 1f;
        } else if (rate < 0.1f) {
            zoomRate = 0.1f;
        } else {
            zoomRate = rate;
        }
    }

    private class  MoveTouchListener implements View.OnTouchListener {

        /**
         * Multi-pointer events skip all handling and are still consumed by the final return true.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            int count = event.getPointerCount();
            if (count == 1) {
                // Each single-pointer event first stops the parent from intercepting; a vertical
                // drag at scale 1 re-allows it further down.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (action == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (action == MotionEvent.ACTION_UP) {
                    requestDisallowInterceptTouchEvent(false);
                    downX = 0;
                    downY = 0;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    requestDisallowInterceptTouchEvent(true);
                    float moveX = event.getX();
                    float moveY = event.getY();
                    // Previous minus current, so dragging the finger right yields a negative x and
                    // the 'l' direction.
                    float x = (float) (downX - moveX);
                    float y = (float) (downY - moveY);
                    downX = moveX;
                    downY = moveY;

                    boolean isSetPivot = setSelfPivot(x, y);

                    // Returning false leaves the move unconsumed. This happens when the pivot
                    // moved without X clamping, or when zooming is disabled.
                    if (isSetPivot) {
                        return false;
                    }

                    // Reached only when the scale is exactly 1 or X was clamped.
                    int orientation = getOrientation(x, y);

                    // vertical drag while not zoomed: let the parent intercept
                    if (orientation == 98 || orientation == 116) {
                        if (mOriView.getScaleX() == 1.0f) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
            }

            return true; // 消耗了 move 事件
        }
    }
}
