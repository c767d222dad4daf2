/*
 * Shows a text label inside an area in one of two modes: in collision mode it drifts diagonally
 * and bounces off the area edges, and in scroll mode it slides from the right edge to past the
 * left edge, repeating. startMarquee makes the label visible and starts the animator for the
 * current mode, and stopMarquee cancels both animators and hides the label. Both modes find the
 * area size the same way: setAreaSize values first, then this view's measured size, then the
 * parent's measured size. Detaching stops the marquee, and attaching restarts it if it was running
 * before.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

import java.util.Random;

/**
 * 点读区域跑马灯提示：在区域内随机碰撞移动或水平滚动显示文字
 */
public class DianduMarqueeView extends FrameLayout {

    private View mRootView;
    private RelativeLayout mMarqueeRoot;
    private TextView mContentTextView;

    /**
     * Read only inside startMarquee, so changing it with setMode while running takes effect after
     * the next stop and start.
     */
    private int mMode = MODE_COLLISION;
    /**
     * Current label offset in collision mode, in pixels, passed to setX and setY each frame.
     */
    private float mMarqueeX = 0f;
    private float mMarqueeY = 0f;
    /**
     * Pixels moved per 16 ms of elapsed time; the sign is the direction and is flipped on each
     * bounce.
     */
    private float mVelocityX = 1.5f;
    private float mVelocityY = 1.0f;
    /**
     * Wall-clock time of the previous collision frame; 0 means the next frame only records the
     * time and does not move the label.
     */
    private long mLastUpdateTime = 0;
    private ValueAnimator mScrollAnimator;
    /**
     * Milliseconds for one full right-to-left pass in scroll mode.
     */
    private long mScrollDuration = 8000;
    private int mScrollPauseDelay = 2000;

    private ValueAnimator mCollisionAnimator;
    /**
     * Duration of one collision animator cycle; the animator repeats forever and serves only as a
     * per-frame tick, since movement is computed from wall-clock time.
     */
    private static final long FRAME_INTERVAL_MS = 16;
    private int mViewWidth = 0;
    private int mTranslate = 0;
    private int mDelta = 8;
    private Matrix mGradientMatrix;
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private boolean mGradientAnimating = true;
    private boolean mIsRunning = false;
    /**
     * Captured in onDetachedFromWindow before stopMarquee clears mIsRunning, so onAttachedToWindow
     * knows whether to restart.
     */
    private boolean mWasRunningBeforeDetach = false;
    private String mText = "";
    /**
     * Explicit area size from setAreaSize; a value of 0 or less falls back to the measured sizes.
     */
    private int mAreaWidth = 0;
    private int mAreaHeight = 0;

    public static final int MODE_COLLISION = 0;
    public static final int MODE_SCROLL = 1;

    public DianduMarqueeView(Context context) {
        super(context);
        init(context);
    }

    public DianduMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DianduMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this FrameLayout; the label stays hidden until startMarquee.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_diandu_marquee, this);
        mMarqueeRoot = mRootView.findViewById(R.id.marquee_root);
        mContentTextView = mRootView.findViewById(R.id.tv_marquee_content);
        mMarqueeRoot.setVisibility(INVISIBLE);
    }

    public void setText(String text) {
        // Null or empty text is ignored, so the previous text stays shown.
        if (TextUtils.isEmpty(text)) return;
        mText = text;
        if (mContentTextView != null) {
            mContentTextView.setText(text);
        }
    }

    public void setMarqueeTextColor(int color) {
        if (mContentTextView != null) {
            mContentTextView.setTextColor(color);
        }
    }

    public void setMarqueeTextSize(float spSize) {
        if (mContentTextView != null) {
            mContentTextView.setTextSize(spSize);
        }
    }

    public void startMarquee() {
        // Stops a second start from running while the marquee is already going.
        if (mIsRunning) return;
        mIsRunning = true;
        mMarqueeRoot.setVisibility(VISIBLE);
        if (mMode == MODE_COLLISION) {
            startCollisionAnimation();
        } else {
            startScrollAnimation();
        }
    }

    /**
     * Can be called when not running, because each stop step checks for null.
     */
    public void stopMarquee() {
        mIsRunning = false;
        stopCollisionAnimation();
        stopScrollAnimation();
        mGradientAnimating = false;
        if (mMarqueeRoot != null) {
            mMarqueeRoot.setVisibility(INVISIBLE);
        }
    }

    private void startCollisionAnimation() {
        mGradientAnimating = true;
        // Resetting the timestamp makes the first frame after a restart skip movement, instead of
        // jumping by the whole time spent stopped.
        mLastUpdateTime = 0;
        // The collision animator is built once and reused across starts.
        if (mCollisionAnimator == null) {
            mCollisionAnimator = ValueAnimator.ofFloat(0, 1);
            mCollisionAnimator.setDuration(FRAME_INTERVAL_MS);
            mCollisionAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCollisionAnimator.setRepeatMode(ValueAnimator.RESTART);
            mCollisionAnimator.addUpdateListener(animation -> updateCollisionPosition());
        }
        mMarqueeX = 0;
        mMarqueeY = 0;
        mCollisionAnimator.start();
        // Posted so that the label and the area have been laid out, because the random start point
        // needs their sizes; if any size is still 0, the label stays at 0,0.
        mContentTextView.post(() -> {
            // The posted task may run after stopMarquee, so it checks the running flag again.
            if (!mIsRunning || mContentTextView == null) return;
            int areaWidth = mAreaWidth > 0 ? mAreaWidth : getMeasuredWidth();
            int areaHeight = mAreaHeight > 0 ? mAreaHeight : getMeasuredHeight();
            if (areaWidth <= 0 || areaHeight <= 0) {
                ViewParent parent = getParent();
                if (parent instanceof View) {
                    View parentView = (View) parent;
                    areaWidth = parentView.getMeasuredWidth();
                    areaHeight = parentView.getMeasuredHeight();
                }
            }
            int textWidth = mContentTextView.getWidth();
            int textHeight = mContentTextView.getHeight();
            if (areaWidth <= 0 || areaHeight <= 0 || textWidth <= 0 || textHeight <= 0) return;
            Random random = new Random();
            // The start point keeps the label fully inside the area: an area 300 wide with text
            // 100 wide gives maxX 200, so X is drawn from 0 to 200, and a label wider than the
            // area gets 0.
            int maxX = Math.max(0, areaWidth - textWidth);
            int maxY = Math.max(0, areaHeight - textHeight);
            mMarqueeX = random.nextInt(maxX + 1);
            mMarqueeY = random.nextInt(maxY + 1);
            mContentTextView.setX(mMarqueeX);
            mContentTextView.setY(mMarqueeY);
        });
    }

    private void stopCollisionAnimation() {
        if (mCollisionAnimator != null) {
            mCollisionAnimator.cancel();
        }
    }

    /**
     * Moves the label by its velocity times the elapsed frames and reflects it off the area edges.
     */
    private void updateCollisionPosition() {
        if (mContentTextView == null || !mIsRunning) return;
        long now = System.currentTimeMillis();
        if (mLastUpdateTime == 0) {
            mLastUpdateTime = now;
            return;
        }
        long deltaMs = now - mLastUpdateTime;
        mLastUpdateTime = now;
        // Elapsed time in 16 ms frame units: 40 ms gives dt 2.5, so a velocity of 1.5 moves X by
        // 3.75 px. Values above 5 are capped so that a stall cannot throw the label far past an
        // edge in one step.
        float dt = deltaMs / 16f;
        if (dt <= 0) return;
        if (dt > 5f) dt = 5f;
        int areaWidth = mAreaWidth > 0 ? mAreaWidth : getMeasuredWidth();
        int areaHeight = mAreaHeight > 0 ? mAreaHeight : getMeasuredHeight();
        if (areaWidth <= 0 || areaHeight <= 0) {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                View parentView = (View) parent;
                areaWidth = parentView.getMeasuredWidth();
                areaHeight = parentView.getMeasuredHeight();
            }
        }
        if (areaWidth <= 0 || areaHeight <= 0) return;
        int textWidth = mContentTextView.getWidth();
        int textHeight = mContentTextView.getHeight();
        if (textWidth <= 0 || textHeight <= 0) return;
        mMarqueeX += mVelocityX * dt;
        mMarqueeY += mVelocityY * dt;
        // At an edge the position is clamped to it and the velocity sign is set to point back
        // inward; abs is used instead of negation so the direction stays correct even when the
        // label was already outside.
        if (mMarqueeX <= 0) { mMarqueeX = 0; mVelocityX = Math.abs(mVelocityX); }
        else if (mMarqueeX + textWidth >= areaWidth) { mMarqueeX = areaWidth - textWidth; mVelocityX = -Math.abs(mVelocityX); }
        if (mMarqueeY <= 0) { mMarqueeY = 0; mVelocityY = Math.abs(mVelocityY); }
        else if (mMarqueeY + textHeight >= areaHeight) { mMarqueeY = areaHeight - textHeight; mVelocityY = -Math.abs(mVelocityY); }
        mContentTextView.setX(mMarqueeX);
        mContentTextView.setY(mMarqueeY);
    }

    /**
     * Posted so the label width is known; each pass runs from X = areaWidth, just off the right
     * edge, to X = -textWidth, just off the left edge.
     */
    private void startScrollAnimation() {
        mGradientAnimating = true;
        mContentTextView.post(() -> {
            if (!mIsRunning) return;
            int textWidth = mContentTextView.getWidth();
            int areaWidth = mAreaWidth > 0 ? mAreaWidth : getMeasuredWidth();
            if (areaWidth <= 0) {
                ViewParent parent = getParent();
                if (parent instanceof View) {
                    View parentView = (View) parent;
                    areaWidth = parentView.getMeasuredWidth();
                }
            }
            if (areaWidth <= 0 || textWidth <= 0) return;
            float startX = areaWidth;
            float endX = -textWidth;
            // Cancels any earlier scroll animator so that two animators never drive the label at
            // once.
            if (mScrollAnimator != null) mScrollAnimator.cancel();
            mScrollAnimator = ValueAnimator.ofFloat(startX, endX);
            mScrollAnimator.setDuration(mScrollDuration);
            mScrollAnimator.addUpdateListener(animation -> {
                if (mContentTextView != null && mIsRunning) {
                    // Y is pinned to 0 on every frame, so a label left elsewhere by collision mode
                    // returns to the top.
                    mContentTextView.setY(0);
                    mContentTextView.setX((float) animation.getAnimatedValue());
                }
            });
            mScrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mScrollAnimator.setRepeatMode(ValueAnimator.RESTART);
            // The start delay comes only before the first pass; with RESTART, each repeat begins
            // again from startX at once.
            mScrollAnimator.setStartDelay(mScrollPauseDelay);
            mScrollAnimator.start();
        });
    }

    private void stopScrollAnimation() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            // Set to null so the next start builds a new animator with the current area and text
            // widths.
            mScrollAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stopMarquee, which clears mIsRunning.
        mWasRunningBeforeDetach = mIsRunning;
        super.onDetachedFromWindow();
        stopMarquee();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWasRunningBeforeDetach) {
            startMarquee();
            // Cleared so that a later attach, with no running detach before it, does not restart
            // the marquee.
            mWasRunningBeforeDetach = false;
        }
    }

    public boolean isRunning() { return mIsRunning; }

    public void setAreaSize(int widthPx, int heightPx) {
        mAreaWidth = widthPx;
        mAreaHeight = heightPx;
    }

    /**
     * Vertical speed is 70% of horizontal speed: 2.0 gives 2.0 and 1.4, a diagonal path.
     */
    public void setCollisionVelocity(float velocityPx) {
        mVelocityX = velocityPx;
        mVelocityY = velocityPx * 0.7f;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
