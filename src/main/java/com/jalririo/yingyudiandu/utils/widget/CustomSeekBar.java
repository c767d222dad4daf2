/*
 * Draws an audio progress bar measured in whole seconds. It has a background track, a buffered
 * segment and a played segment, plus a pill-shaped thumb that shows the time text and slides along
 * the track. Playback code feeds progress() and cacheProgress(), and both values are clamped to
 * 0..maxProgress. Touch moves the thumb directly, and the dragging flag blocks progress() until
 * the finger lifts; at that point the listener receives the new second. The thumb's width depends
 * on the current text, so the track geometry is recomputed on every draw and every touch.
 */
package com.jalririo.yingyudiandu.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * 音频进度条（单位：秒）：底条、缓冲条、已播放条，滑块上显示“当前/总时长”。
 * 拖动松手后通过 ProgressListener 报告新的进度。
 */
public class CustomSeekBar extends View {

    /**
     * onProgress is called once per gesture, on ACTION_UP, with the value in seconds. A cancelled
     * gesture never calls it.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Taken once in the constructor to turn the dp sizes into pixels.
     */
    private final float density;
    private float progressBarHeight = 2;
    private float cacheProgressBarHeight = 2;
    private int progressBarColor = Color.LTGRAY;
    private int cacheProgressBarColor = Color.GRAY;
    private int playBarColor = Color.BLUE;
    private int textBgColor = Color.WHITE;
    private int textColor = Color.BLACK;
    private float textSize = 12;
    /**
     * Defaults to 0. Until it is set, both bar ratios are 0 and touches are ignored.
     */
    private int maxProgress;
    private int progress;
    private int cacheProgress;
    /**
     * Set on ACTION_DOWN and ACTION_MOVE, and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    private ProgressListener progressListener;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Height of the background bar, in dp. */
    public void setProgressBarHeight(float dp) {
        progressBarHeight = dp;
        invalidate();
    }

    /**
     * Buffered bar height in dp. It is kept apart from the background bar height so the buffered
     * segment can be thinner or thicker.
     */
    public void setCacheProgressBarHeight(float dp) {
        cacheProgressBarHeight = dp;
        invalidate();
    }

    /** Colour resource of the background bar. */
    public void setProgressBarColor(int colorRes) {
        progressBarColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /** Colour resource of the played part. */
    public void setplayBarColor(int colorRes) {
        playBarColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setCacheProgressBarColor(int colorRes) {
        cacheProgressBarColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /** Colour resource of the thumb that carries the time text. */
    public void setTextBgColor(int colorRes) {
        textBgColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /**
     * Takes a colour resource id, not a colour value, like the other colour setters.
     */
    public void setTextColor(int colorRes) {
        textColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float sp) {
        textSize = sp;
        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setMaxProgress(int maxProgress) {
        // Also serves as the divisor for both bar ratios and as the total shown in the thumb.
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /** Moves the played part; ignored while the user drags the thumb. */
    public void progress(int progress) {
        if (!dragging) {
            // With maxProgress 200, progress(250) stores 200 and progress(-5) stores 0. Because
            // updates are ignored during a drag, playback cannot pull the thumb away from the
            // finger.
            this.progress = Math.max(0, Math.min(progress, maxProgress));
            invalidate();
        }
    }

    public void cacheProgress(int cacheProgress) {
        // Unlike progress(), this is not blocked while the user drags.
        this.cacheProgress = Math.max(0, Math.min(cacheProgress, maxProgress));
        invalidate();
    }

    private String timeText() {
        return format(progress) + "/" + format(maxProgress);
    }

    private static String format(int seconds) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private float thumbWidth() {
        // measureText depends on the paint's text size, so it is set here. onDraw relies on it
        // still being set when it draws the text. The sp size becomes pixels through
        // scaledDensity, and 12 dp of padding is added around the text.
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(timeText()) + 12 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the text height plus 10 dp; 12 sp at a scaledDensity and density of
        // 3 gives 36 + 30 = 66 pixels. resolveSize lets an exact spec, or a smaller at-most spec,
        // win.
        int wanted = (int) (textSize * getResources().getDisplayMetrics().scaledDensity + 10 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float thumbW = thumbWidth();
        // Taking one thumb width off the track keeps the thumb inside the view at both ends. The
        // bars start half a thumb in from the left edge.
        float track = getWidth() - thumbW;
        float cy = getHeight() / 2f;
        // The maxProgress check avoids dividing by zero before a duration is known.
        float ratio = maxProgress > 0 ? (float) progress / maxProgress : 0;
        float cacheRatio = maxProgress > 0 ? (float) cacheProgress / maxProgress : 0;
        float left = thumbW / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressBarColor);
        // h is half the bar height in pixels; 2 dp at density 3 gives 3 pixels on each side of the
        // centre line.
        float h = progressBarHeight * density / 2;
        canvas.drawRect(left, cy - h, left + track, cy + h, paint);
        // The background, buffered and played bars are painted in that order, so each one covers
        // the one before it.
        paint.setColor(cacheProgressBarColor);
        float ch = cacheProgressBarHeight * density / 2;
        canvas.drawRect(left, cy - ch, left + track * cacheRatio, cy + ch, paint);
        paint.setColor(playBarColor);
        canvas.drawRect(left, cy - h, left + track * ratio, cy + h, paint);

        // The thumb's centre is x + thumbW/2, which equals left + track*ratio, so it lines up
        // exactly with the end of the played bar.
        float x = track * ratio;
        rect.set(x, 0, x + thumbW, getHeight());
        paint.setColor(textBgColor);
        // A corner radius of half the height gives the thumb round ends.
        canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, paint);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Offsetting the baseline by -(descent + ascent)/2 centres the text vertically on cy.
        canvas.drawText(timeText(), rect.centerX(), cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no duration the touch is not consumed, so it passes to the parent.
        if (maxProgress <= 0) {
            return false;
        }
        float thumbW = thumbWidth();
        // This reverses the drawing map. With a width of 600, a thumbW of 100 and a touch at x
        // 300, the ratio is 250/500 = 0.5; with maxProgress 200 that gives p = 100.
        float ratio = (event.getX() - thumbW / 2) / (getWidth() - thumbW);
        int p = Math.round(Math.max(0, Math.min(1, ratio)) * maxProgress);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Keeps parents such as scroll views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                progress = p;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                progress = p;
                invalidate();
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The thumb stays where it was dragged, but no listener is told, and the next
                // progress() call moves it again.
                dragging = false;
                break;
        }
        // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
        return true;
    }
}
