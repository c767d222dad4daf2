/*
 * X5WebView subclass that decides on each touch whether the parent view may intercept the gesture,
 * using flags set from outside, and forwards scroll changes to an optional ScrollInterface.
 * setParentView, setParentie_ok and setSrcDown must be called before the first touch that is not a
 * release, because the handler uses parentView and unboxes is_ok and is_down.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalririo.yingyudiandu.module.x5webview.X5WebView;

public class MyWebView extends X5WebView {



    private int downY = 0;
    private Boolean is_ok;
    private Boolean is_first = true;
    private Boolean isBottom = true;
    private Boolean is_down;
    private ViewGroup parentView;


    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is kept for isMoveUp during the rest of the gesture.
            downY = (int) event.getRawY();
        }

        // The intercept decision is made before the WebView handles the event itself.
        callback.callback(this, event);

        return super.onTouchEvent(event);
    }

    /**
     * True when the finger is now lower on screen than at ACTION_DOWN, since raw Y grows downward.
     */
    public boolean isMoveUp(MotionEvent event) {
        if ((int) event.getRawY() > downY) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Later calls override earlier ones within one event: is_ok sets the default, then at the
     * bottom of the content is_first hands the gesture to the parent and is_down takes it back, so
     * is_down wins when both are true.
     */
    Callback callback = new Callback() {
        @Override
        public void callback(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {//如果为释放事件就允许父类拦截，让父类传递滑动事件
                parentView.requestDisallowInterceptTouchEvent(false);
                return;
            }
            // canScrollVertically(1) is false when the content cannot scroll further down, that
            // is, when it is at the bottom.
            boolean isBottom1 = canScrollVertically(1);
            LogU.Le("Callback", "is_ok=" + is_ok);
            LogU.Le("Callback", "isBottom1=" + isBottom1);
            if (is_ok) {
                parentView.requestDisallowInterceptTouchEvent(true);
            } else {
                parentView.requestDisallowInterceptTouchEvent(false);
            }

            LogU.Le("Callback", "is_first=" + is_first);
            if (!isBottom1 && is_first) {
                parentView.requestDisallowInterceptTouchEvent(false);
            }

            if (!isBottom1 && is_down) {
                parentView.requestDisallowInterceptTouchEvent(true);
            }

        }
    };

    public interface Callback {
        void callback(View v, MotionEvent event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public ScrollInterface mScrollInterface;

    /**
     * This and setOnCustomScroolChangeListener set the same single listener, each replacing any
     * earlier one.
     */
    public void setOnCustomScrollChangeListener(ScrollInterface l) {
        this.mScrollInterface = l;
    }

    public void setOnCustomScroolChangeListener(ScrollInterface l) {
        this.mScrollInterface = l;
    }


    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void setParentfirst(Boolean first) {
        is_first = first;
    }

    public void setParentie_ok(Boolean ok) {
        is_ok = ok;
    }

    public void setParentisBottom(Boolean isBottom) {
        this.isBottom = isBottom;
    }

    public void setSrcDown(Boolean is_down) {
        this.is_down = is_down;
    }

}
