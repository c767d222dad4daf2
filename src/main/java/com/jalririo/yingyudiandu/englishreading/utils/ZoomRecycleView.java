/*
 * Turns a RecyclerView into a pinch-to-zoom and pan surface for the item under its centre.
 * dispatchTouchEvent runs a state machine held in mState: NONE, DRAG, ZOOM, and 3 while a reset
 * animation runs. One finger pans by moving the tracked view's pivot through setSelfPivot. A
 * second finger arms DRAG, which turns into ZOOM once the spread changes enough, and lifting
 * fingers may call backToOri. The zoomed view is kept in mOriView, chosen by itemReduction, and is
 * scaled with setScaleX/Y rather than laid out again. initZoom and setCanZoom(true) must come
 * first, and setScrolling(true) bypasses all of it.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;

public class ZoomRecycleView extends RecyclerView {
    private String TAG = "ItemZoomRecycleViewTAG";

    private Activity mActivity;
    /**
     * Bounds set through initZoom. maxScale caps each ZOOM step, while minScale only decides when
     * a pinch-in moves the pivot onto the fingers.
     */
    private float minScale = 1.0f;
    private float maxScale = 8.0f;
    private int oldWidth = 0;
    private int oldHeight = 0;
    /**
     * Unscaled size of the zoomed view, captured on the first ZOOM move and never reset. It is the
     * divisor that turns finger spread into scale change.
     */
    private int originalWidth = 0;
    private int originalHeight = 0;

    /**
     * Last scale computed in ZOOM. It also multiplies the next step, so pinches grow faster once
     * the view is already zoomed.
     */
    private float scaleFactor = 1.0f;
    /**
     * Set by every ZOOM move and cleared on the next single-finger ACTION_UP. This keeps the
     * finger left on screen after a pinch from panning or reaching the list.
     */
    private boolean isZoom = false;
    private boolean isMove = false;
    private final PointF mLastCenter = new PointF();
    // 初始状态
    private static final int NONE = 0;
    // 双指按下，等待缩放
    private static final int DRAG = 1;
    // 缩放模式
    private static final int ZOOM = 2;
    /**
     * Finger spread at the last applied ZOOM step or DRAG threshold crossing; it carries over
     * between gestures.
     */
    private double mLastDistence;
    /**
     * The view being scaled and panned. When it is null, the next touch calls itemReduction to
     * pick one.
     */
    private View mOriView;
    /**
     * One of NONE, DRAG, ZOOM or 3. Value 3 marks a running reset animation, during which touches
     * are consumed.
     */
    private int mState;
    private boolean canZoom = false;
    /**
     * When true, dispatchTouchEvent skips all zoom handling.
     */
    private boolean scrolling = false;
    /**
     * Multiplier on pinch sensitivity, kept in [0.1, 1] by setZoomRate.
     */
    private float zoomRate = 1f;
    public ZoomRecycleView(Context context) {
        super(context);
    }

    public ZoomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must run before zooming works, since dispatchTouchEvent does nothing while mActivity is
     * null. The zoom rate resets to its maximum of 1.
     */
    public void initZoom(Activity activity, float minScale, float maxScale) {
        mActivity = activity;
        setMinScale(minScale);
        setMaxScale(maxScale);
        setZoomRate(1.0f);
    }

    /**
     * Stores in mOriView the last child of the list item under this view's centre. If that child
     * is still scaled, it animates it back to scale 1 with a centred pivot. A different view
     * tracked before is snapped to scale 1 at once, so only one item stays zoomed.
     */
    public void itemReduction() {
        // Shifting by 1 halves the width and height to get the centre point. If no item covers
        // that point, the result is null and mOriView stays as it was.
        View item = findChildViewUnder(this.getWidth() >> 1, this.getHeight() >> 1);
        if (item != null) {
            View innerView = findUnderImageView((ViewGroup) item);
            if (innerView != null) {
                if (mOriView != null && mOriView != innerView) {
                    float w = mOriView.getWidth() >> 1;
                    float h = mOriView.getHeight() >> 1;
                    mOriView.setScaleX(1);
                    mOriView.setScaleY(1);
                    mOriView.setPivotX(w);
                    mOriView.setPivotY(h);
                }
                mOriView = innerView;
                final float scaleX = innerView.getScaleX();
                final float scaleY = innerView.getScaleY();
                final float fromPivotX = innerView.getPivotX();
                final float fromPivotY = innerView.getPivotY();
                final float toPivotX = innerView.getWidth() / 2f;
                final float toPivotY = innerView.getHeight() / 2f;
                // An unscaled view needs no animation, so the state simply returns to NONE.
                if (scaleX == scaleY && scaleX == 1) {
                    mState = NONE;
                    return;
                } else {
                    mState = 3;//屏蔽多点和滑动操作
                    // The animated value runs from 1 to 0 over 200 ms, so each frame blends from
                    // the captured scale and pivot towards 1 and the centre. For example, scale 3
                    // at rate 0.5 gives 1 + 2 * 0.5 = 2.
                    ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float rate = (float) animation.getAnimatedValue();
                            mOriView.setScaleX(1 + (scaleX - 1) * rate);
                            mOriView.setScaleY(1 + (scaleY - 1) * rate);
                            mOriView.setPivotX(toPivotX + (fromPivotX - toPivotX) * rate);
                            mOriView.setPivotY(toPivotY + (fromPivotY - toPivotY) * rate);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Only the end of the animation unlocks touches. Unlike in backToOri,
                            // mOriView stays set.
                            mState = NONE;
                        }
                    });
                    animator.start();

                }
            }
        }
    }

    /**
     * Animates mOriView back to scale 1 with a centred pivot, then clears it so the next touch
     * picks a view again through itemReduction. A call while state 3 is set is ignored, so two
     * resets cannot overlap.
     */
    public void backToOri() {
        if (mState == 3) {
            return;
        }
        if (mOriView == null) {
            return;
        }
        // State 3 makes dispatchTouchEvent consume every touch until onAnimationEnd runs.
        mState = 3;
        final float fromPivotX = mOriView.getPivotX();
        final float fromPivotY = mOriView.getPivotY();
        final float toPivotX = mOriView.getWidth() / 2f;
        final float toPivotY = mOriView.getHeight() / 2f;
        final float scaleX = mOriView.getScaleX();
        final float scaleY = mOriView.getScaleY();
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float rate = (float) animation.getAnimatedValue();
            mOriView.setPivotX(toPivotX + (fromPivotX - toPivotX) * rate);
            mOriView.setPivotY(toPivotY + (fromPivotY - toPivotY) * rate);
            mOriView.setScaleX(1 + (scaleX - 1) * rate);
            mOriView.setScaleY(1 + (scaleY - 1) * rate);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            //动画结束时调用
            @Override
            public void onAnimationEnd(Animator a) {
                mOriView = null;
                mState = NONE;
            }
        });
        animator.start();
    }

    /**
     * Pans a zoomed view by shifting its pivot by the finger delta. The delta is divided by the
     * current scale, then multiplied by 2.8 below scale 1.8 or by 1.8 otherwise; for example,
     * scale 2 and a 10 px delta move the pivot 10 / 2 * 1.8 = 9 px. The pivot is clamped to the
     * view's bounds. Returns false when the view is unscaled or the horizontal pivot was clamped
     * at an edge, which tells the caller to pass the move to the list.
     */
    private boolean setSelfPivot(float destanceX, float destanceY) {
        int[] orientations = getOrientation1(destanceX, destanceY);
        // At scale 1 a pivot shift has no visible effect, so the move is left to the list.
        if (mOriView.getScaleX() == 1.0f) {
            return false;
        }
        float pointX, pointY;
        if (mOriView.getScaleX() < 1.8) {
            pointX = (destanceX / mOriView.getScaleX()) * 2.8f;
            pointY = (destanceY / mOriView.getScaleY()) * 2.8f;
        } else {
            pointX = (destanceX / mOriView.getScaleX()) * 1.8f;
            pointY = (destanceY / mOriView.getScaleY()) * 1.8f;
        }
        float mTargetPivotX = mOriView.getPivotX() + pointX;
        float mTargetPivotY = mOriView.getPivotY() + pointY;
        boolean destory = false;
        int or = orientations[0];
        // Orientation codes are char values stored as ints. A delta of exactly 0 counts as 'l' or
        // 't'.
        if (or == 'l') {
            if (mTargetPivotX < 0) {
                mTargetPivotX = 0;
            } else {
                destory = true;
            }
        } else if (or == 'r' && mTargetPivotX > mOriView.getWidth()) {
            //right
            mTargetPivotX = mOriView.getWidth();
        } else {
            destory = true;
        }

        or = orientations[1];
        // Vertical clamping never changes the return value, so only horizontal edges release the
        // move to the list.
        if (or == 't') {
            if (mTargetPivotY < 0) {
                mTargetPivotY = 0;
            }
        } else if (or == 'b') {
            if (mTargetPivotY > mOriView.getHeight()) {
                //bottom
                mTargetPivotY = mOriView.getHeight();
            }
        }
        mOriView.setPivotX(mTargetPivotX);
        mOriView.setPivotY(mTargetPivotY);
        return destory;
    }

    private double downX = 0;
    private double downY = 0;
    private int point_num = 0;

    /**
     * Picks the dominant axis of a move: 'r' or 'l' when the horizontal movement is larger,
     * otherwise 'b' or 't'. Ties go vertical.
     */
    private int getOrientation(float destanceX, float destanceY) {
        if (Math.abs(destanceX) > Math.abs(destanceY)) {
            return destanceX > 0 ? 'r' : 'l';
        } else {
            return destanceY > 0 ? 'b' : 't';
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Zoom handling runs only after initZoom, while not scrolling, with canZoom set and the
        // static flag in Reading2ContentActivity true. Otherwise the list behaves normally.
        if (mActivity != null && !scrolling && canZoom && Reading2ContentActivity.DIANDU) {
            final int orientation = event.getActionMasked();
            // A touch with nothing tracked first picks, and resets, the centre item. If there is
            // none, the event goes straight to the list.
            if (mOriView == null) {
                itemReduction();
            }
            if (mOriView == null) {
                return super.dispatchTouchEvent(event);
            }

            int pointNum = event.getPointerCount();
            // Three or more fingers are consumed without zooming. Lifting one either animates a
            // shrunken view back or returns the state to NONE.
            if (pointNum > 2) {
                if (orientation == MotionEvent.ACTION_POINTER_UP || orientation == MotionEvent.ACTION_CANCEL) {
                    if (mOriView.getScaleX() < 1 || mOriView.getScaleY() < 1) {
                        backToOri();
                    } else {
                        mState = NONE;
                    }
                }
                return true;
            }

            if (mState == NONE) {
                // Stops ancestors from intercepting while this view decides between panning and
                // list scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
                //控制单指滑动
                if (orientation == MotionEvent.ACTION_DOWN) {
                    point_num = 1;
                    downX = event.getX();
                    downY = event.getY();

                } else if (orientation == MotionEvent.ACTION_UP) {
                    point_num = 0;
                    downX = 0;
                    downY = 0;
                    if (isZoom) {
                        isZoom = false;
                        return true;
                    }

                } else if (orientation == MotionEvent.ACTION_MOVE) {

                    // After a pinch, the finger still down must not pan or scroll.
                    if (isZoom) {
                        return true;
                    }

                    if (point_num == 1) {
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // The delta is the previous position minus the current one. The stored
                        // point advances on each move, so deltas are incremental.
                        float destanceX = (float) (downX - moveX);
                        float destanceY = (float) (downY - moveY);
                        downX = moveX;
                        downY = moveY;
                        // True means the pan was applied within bounds, so the move is withheld
                        // from the list. False passes the move on, and a mainly vertical move at
                        // scale 1 also lets the parent intercept again.
                        boolean rtValue = setSelfPivot(destanceX, destanceY);
                        if (!rtValue) {
                            int or = getOrientation(destanceX, destanceY);
                            if ((or == 't' || or == 'b') && mOriView.getScaleX() == 1) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            return super.dispatchTouchEvent(event);
                        }
                        return false;
                    }

                } else {

                    // A second finger arms DRAG; zooming starts only once the spread changes.
                    if (orientation == MotionEvent.ACTION_POINTER_DOWN) {
                        mState = DRAG;
                    }
                }
            } else if (mState == DRAG) {
                // Stays in DRAG while two or more fingers remain down. A two-finger pointer-up or
                // cancel drops back to NONE.
                if (pointNum > 1 && (pointNum != 2 || orientation != MotionEvent.ACTION_POINTER_UP && orientation != MotionEvent.ACTION_CANCEL)) {
                    // 两指间距变化足够大时进入缩放
                    if (orientation == MotionEvent.ACTION_MOVE && mOriView != null) {
                        float x1 = event.getX(0);
                        float y1 = event.getY(0);
                        float x2 = event.getX(1);
                        float y2 = event.getY(1);
                        double mDistence = getDistence(x1, y1, x2, y2);
                        // A spread change of 10 px against mLastDistence switches to ZOOM. Because
                        // mLastDistence may come from an earlier gesture, the first move can cross
                        // this threshold at once.
                        if (Math.abs(mDistence - mLastDistence) >= 10) {
                            mLastDistence = mDistence;
                            mState = ZOOM;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                } else {
                    mState = NONE;
                }
                return true;
            } else if (mState == ZOOM) {//双指缩放
                // Lifting one of two fingers ends the pinch. A view shrunk below 1 animates back;
                // otherwise the zoom stays and panning resumes in NONE.
                if (pointNum == 2 && orientation == MotionEvent.ACTION_POINTER_UP) {

                    if (mOriView.getScaleX() < 1 || mOriView.getScaleY() < 1) {
                        backToOri();
                    } else {
                        mState = NONE;
                    }
                    if (oldWidth == 0 && oldHeight == 0) {
                        oldWidth = originalWidth;
                        oldHeight = originalHeight;
                    }
                } else {

                    isZoom = true;

                    // getX(1) throws IllegalArgumentException when the second pointer index is out
                    // of range, and the catch resets the view to scale 1.
                    try {
                        float x1 = event.getX(0);
                        float y1 = event.getY(0);
                        float x2 = event.getX(1);
                        float y2 = event.getY(1);
                        double mDistence = getDistence(x1, y1, x2, y2);

                        if (originalWidth == 0 && originalHeight == 0) {
                            originalWidth = mOriView.getWidth();
                            originalHeight = mOriView.getHeight();
                        }
                        // The scale grows by the spread change relative to the unscaled width,
                        // weighted by the previous scaleFactor, zoomRate and 1.5. For example,
                        // scale 1, scaleFactor 1 and zoomRate 1 with a 100 px spread increase on a
                        // 1000 px view give 1 + 0.1 * 1.5 = 1.15.
                        scaleFactor = (float) (mOriView.getScaleX() + ((mDistence - mLastDistence) / originalWidth) * scaleFactor * zoomRate * 1.5);
                        if (scaleFactor < 0.8f) {
                            scaleFactor = 0.8f;
                        }

                        // Above maxScale the whole step is dropped, mLastDistence included.
                        // Spreading further has no effect until the fingers move back.
                        if (0.8f <= scaleFactor && scaleFactor <= maxScale) {
                            mLastCenter.x = (x1 + x2) * 0.5f;
                            mLastCenter.y = (y1 + y2) * 0.5f;

                            // Pinching in moves the pivot to the finger midpoint only below
                            // minScale. Pinching out moves the pivot towards the midpoint by the
                            // offset divided by the new scale, so the pivot follows the fingers
                            // less at high scale.
                            if (mDistence - mLastDistence < 0) {
                                if (minScale > scaleFactor) {
                                    mOriView.setPivotX(mLastCenter.x);
                                    mOriView.setPivotY(mLastCenter.y);
                                }
                            } else if (mDistence - mLastDistence > 0) {

                                float dx = mLastCenter.x - mOriView.getPivotX();
                                float dy = mLastCenter.y - mOriView.getPivotY();
                                float newPivotX = mOriView.getPivotX() + dx / scaleFactor;
                                float newPivotY = mOriView.getPivotY() + dy / scaleFactor;
                                mOriView.setPivotX(newPivotX);
                                mOriView.setPivotY(newPivotY);
                            }
                            mLastDistence = mDistence;

                            oldWidth = (int) scaleFactor * originalWidth;
                            oldHeight = (int) scaleFactor * originalHeight;

                            mOriView.setScaleX(scaleFactor);
                            mOriView.setScaleY(scaleFactor);
                        }
                    } catch (IllegalArgumentException e) {
                        mState = NONE;
                        backToOri();
                        e.printStackTrace();
                    }
                }
                return true;

            } else if (mState == 3) {
                // A reset animation is running, so touches are swallowed.
                return true;
            }

        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Returns the last non-null child of the group. The loop starts at childCount, one past the
     * end, where getChildAt returns null. An empty group gives null.
     */
    private View findUnderImageView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = childCount; i >= 0; i--) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                return childAt;
            }
        }
        return null;
    }

    private View findUnderImageView(ViewGroup viewGroup, int mOriId) {
        int childCount = viewGroup.getChildCount();
        for (int i = childCount; i >= 0; i--) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                if (childAt.getId() == mOriId) {
                    return childAt;
                }
                if (childAt instanceof ViewGroup) {
                    View underImageView = findUnderImageView((ViewGroup) childAt);
                    if (underImageView != null) {
                        return underImageView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Euclidean distance between the two pointers, in pixels.
     */
    private double getDistence(float x1, float y1, float x2, float y2) {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return Math.sqrt(x * x + y * y);
    }

    private float[] getCorePoint(float x1, float y1, float x2, float y2) {
        return new float[]{
                (x1 + x2) / 2,
                (y1 + y2) / 2
        };
    }

    /**
     * Unlike getOrientation, this classifies both axes separately. A zero delta counts as 'l' or
     * 't'.
     */
    private int[] getOrientation1(float destanceX, float destanceY) {
        int[] rts = new int[2];
        rts[0] = destanceX > 0 ? 'r' : 'l';
        rts[1] = destanceY > 0 ? 'b' : 't';
        return rts;
    }


    private void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    private void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public boolean getScrolling() {
        return scrolling;
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Clamps the rate to [0.1, 1]; for example, 2 becomes 1 and 0.05 becomes 0.1.
     */
    public void setZoomRate(float zoomRate) {
        if (zoomRate > 1) {
            this.zoomRate = 1;
        } else if (zoomRate < 0.1f) {
            this.zoomRate = 0.1f;
        } else {
            this.zoomRate = zoomRate;
        }
    }
}
