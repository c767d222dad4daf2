/*
 * Text view that works as a countdown clock for a sleep mode, built on a chronometer-style tick
 * loop. start() and stop() set mStarted, and updateRunning posts or removes a TICK_WHAT message on
 * mHandler. While running, each tick, roughly every second, refreshes the elapsed-time text and
 * then dispatches the tick listener. The two-argument constructor installs an internal listener
 * that counts mNextTime down by one second per tick. That listener shows the time as "睡眠模式 mm:ss"
 * or HH:mm:ss, stops at zero and calls the OnTimeCompleteListener. Call initTime or
 * reStart(seconds) to set the duration before starting.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalririo.yingyudiandu.utils.LogU;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.TimeZone;

public class Anticlockwise extends AppCompatTextView {

    private static final int TICK_WHAT = 2;

    /**
     * Reference time that updateText subtracts from now to get elapsed seconds.
     */
    private long mBase;
    private boolean mVisible;
    private boolean mStarted;
    private boolean mRunning;
    private boolean mLogged;
    private String mFormat;
    private Locale mFormatterLocale;


    /**
     * mTime keeps the last full duration so reStart() can replay it; mNextTime is the remaining
     * seconds shown and decremented on each tick.
     */
    private long mTime;
    private long mNextTime;

    /**
     * Interface definition for a callback to be invoked on every tick of the
     * Chronometer.
     */
    public interface OnChronometerTickListener {

        /**
         * Called on every tick of the Chronometer.
         *
         * @param chronometer The Chronometer for which the time has changed.
         */
        void onChronometerTick(Anticlockwise chronometer);


    }

    public interface OnTimeCompleteListener {

        void onTimeComplete();

    }

    private OnTimeCompleteListener mListener;

    private OnChronometerTickListener mOnChronometerTickListener;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Reused on every tick so formatting does not allocate new arrays or builders each second.
     */
    private Object[] mFormatterArgs = new Object[1];
    private StringBuilder mRecycle = new StringBuilder(8);
    private SimpleDateFormat mTimeFormat;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // A message already queued when stop() runs finds mRunning false here and does not
            // re-post, which ends the loop.
            if (mRunning) {
                // updateText writes the elapsed text first; the tick listener runs after it and,
                // when it is the internal countdown listener, overwrites that text with the
                // countdown.
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                sendMessageDelayed(Message.obtain(this, TICK_WHAT), 1000);
            }
        }
    };

    public Anticlockwise(Context context) {
        super(context);
    }

    OnChronometerTickListener listener = new OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Anticlockwise chronometer) {
            // Trace for initTime(3) then start(): the first tick comes at once from updateRunning
            // (3→2), then about 1s (2→1), about 2s (1→0, shows 00:00), and the tick near 3s sees
            // 0, stops and fires onTimeComplete.
            if (mNextTime <= 0) {
                if (mNextTime == 0) {
                    stop();
                    if (mListener != null) {
                        mListener.onTimeComplete();
                    }
                }
                // A negative value is clamped to zero without stopping or notifying.
                mNextTime = 0;
                updateTimeText();// 完成后文字显示0
            } else {
                mNextTime -= 1;
                updateTimeText();
            }

        }
    };

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor creates mTimeFormat here and installs the countdown listener; the
        // other constructors leave the view as a plain elapsed-time display.
        mTimeFormat = new SimpleDateFormat("mm:ss");

        setOnChronometerTickListener(listener);


    }

    public Anticlockwise(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Base set to now, so the first text shows zero elapsed time.
        mBase = SystemClock.elapsedRealtime();
        updateText(mBase);
    }

    public void setBase(long base) {
        mBase = base;
        dispatchChronometerTick();
        updateText(SystemClock.elapsedRealtime());
    }

    public void setFormat(String format) {
        mFormat = format;
        if (format != null && mFormatBuilder == null) {
            mFormatBuilder = new StringBuilder(format.length() * 2);
        }
    }

    public void start() {
        mStarted = true;
        updateRunning();
    }


    public void stop() {
        mStarted = false;
        updateRunning();
    }

    public void setStarted(boolean started) {
        mStarted = started;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVisible = false;
        updateRunning();
    }

    @Override

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateRunning();
    }

    private synchronized void updateText(long now) {
        // Elapsed whole seconds since mBase; e.g. 65,000 ms gives 65, which DateUtils formats as
        // 01:05.
        long seconds = now - mBase;
        seconds /= 1000;
        String text = DateUtils.formatElapsedTime(mRecycle, seconds);

        if (mFormat != null) {
            Locale loc = Locale.getDefault();
            // The Formatter is rebuilt when the default locale changes, so number formatting
            // follows it.
            if (mFormatter == null || !loc.equals(mFormatterLocale)) {
                mFormatterLocale = loc;
                mFormatter = new Formatter(mFormatBuilder, loc);
            }
            mFormatBuilder.setLength(0);
            mFormatterArgs[0] = text;
            try {
                // mFormat gets the elapsed text as its single argument; if the format is illegal
                // the plain text is kept and the error is logged only once via mLogged.
                mFormatter.format(mFormat, mFormatterArgs);
                text = mFormatBuilder.toString();
            } catch (IllegalFormatException ex) {
                if (!mLogged) {
                    LogU.Le(TAG, "Illegal format string: " + mFormat);
                    mLogged = true;
                }
            }
        }
        setText(text);
    }

    private void updateRunning() {
        // Running depends only on mStarted; the comparison with mRunning makes a repeated start()
        // or stop() do nothing, so a second start() does not queue a second tick chain.
        boolean running = mStarted ;
        if (running != mRunning) {
            if (running) {
                // Starting refreshes the text and ticks at once, then schedules the next tick one
                // second later.
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT),
                        1000);
            } else {
                mHandler.removeMessages(TICK_WHAT);
            }
            mRunning = running;
        }
    }

    private static final String TAG = "Chronometer";

    void dispatchChronometerTick() {
        if (mOnChronometerTickListener != null) {
            mOnChronometerTickListener.onChronometerTick(this);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(Anticlockwise.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(Anticlockwise.class.getName());
    }

    public void reStart(long _time_s) {
        // -1 replays the stored duration; any other value becomes both the remaining and the
        // stored duration.
        if (_time_s == -1) {
            mNextTime = mTime;
        } else {
            mNextTime = _time_s;
            mTime = _time_s;
        }
        start();
    }

    public void reStart() {
        reStart(-1);
    }

    public void onResume() {
        start();
    }

    public void onPause() {
        stop();
    }

    public void setTimeFormat(String format) {
        mTimeFormat = new SimpleDateFormat(format);
    }

    public void initTime(long time_s) {
        mNextTime = time_s;
        mTime = time_s;
        updateTimeText();
    }

    /**
     * Chooses HH:mm:ss from one hour up, e.g. 5400 s shows 01:30:00 and 90 s shows 01:30; the GMT
     * zone makes the Date built from seconds×1000 format as a plain duration with no local offset.
     */
    private void updateTimeText() {
        setTimeFormat("mm:ss");
        if(mNextTime>=3600){
            setTimeFormat("HH:mm:ss");
        } else {
            setTimeFormat("mm:ss");
        }
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        setText("睡眠模式 " + mTimeFormat.format(new Date(mNextTime * 1000)));
    }

    public long getBase() {
        return mBase;
    }

    public String getFormat() {
        return mFormat;
    }

    public OnChronometerTickListener getOnChronometerTickListener() {
        return mOnChronometerTickListener;
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mOnChronometerTickListener = listener;
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener l) {
        this.mListener = l;
    }


}
