/*
 * Draws a round skip button whose white ring fills clockwise from the top over 3 s, then calls the
 * listener. start() resets the count and posts tick to the main looper. Each tick adds 50 ms,
 * redraws, and posts itself again until 3000 ms are reached, so 60 ticks make a full run. stop()
 * only removes the pending tick, leaving elapsed and the ring where they are.
 */
package com.jalririo.yingyudiandu.utils.cuntomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * 启动页“跳过”按钮：圆环随倒计时走满，走满后回调 OnProgressCompleteListener
 */
public class RoundProgressBar extends View {

    public interface OnProgressCompleteListener {
        void onComplete();
    }

    private static final long DURATION = 3000;
    private static final long STEP = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Posting to the main looper keeps changes to elapsed and the redraws on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressCompleteListener listener;
    private boolean showTime;
    private long elapsed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += STEP;
            invalidate();
            // Once elapsed reaches DURATION the tick is not posted again, so the listener fires
            // once per start().
            if (elapsed >= DURATION) {
                if (listener != null) {
                    listener.onComplete();
                }
            } else {
                handler.postDelayed(this, STEP);
            }
        }
    };

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressComplete(OnProgressCompleteListener listener) {
        this.listener = listener;
    }

    /** Whether the remaining seconds are shown under "跳过". */
    public void setshowTime(boolean showTime) {
        this.showTime = showTime;
        invalidate();
    }

    /** Shows the button and starts the 3 s countdown from the beginning. */
    public void start() {
        // Removing any pending tick first stops a second start() from running two chains at once,
        // which would double the speed.
        handler.removeCallbacks(tick);
        elapsed = 0;
        setVisibility(VISIBLE);
        handler.postDelayed(tick, STEP);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);

        oval.set((getWidth() - size) / 2f + stroke, (getHeight() - size) / 2f + stroke,
                (getWidth() + size) / 2f - stroke, (getHeight() + size) / 2f - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        // The sweep angle comes from elapsed: at 1500 ms it is 360·1500/3000 = 180°, half the
        // ring, starting at -90 (twelve o'clock).
        canvas.drawArc(oval, -90, 360f * elapsed / DURATION, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 4);
        // Seconds left are rounded up. At 0 ms, (3000+999)/1000 = 3; at 2050 ms, (950+999)/1000 =
        // 1; at 3000 ms the label reads 跳过 0.
        String text = showTime ? "跳过 " + (DURATION - elapsed + 999) / 1000 : "跳过";
        // Because ascent is negative, subtracting half of descent+ascent moves the baseline so the
        // text is centred vertically on the view's middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
