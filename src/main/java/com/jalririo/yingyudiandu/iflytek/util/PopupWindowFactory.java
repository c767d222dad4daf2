package com.jalririo.yingyudiandu.iflytek.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The recording pop-up (microphone, time, hint) shown in the middle of the screen while the pupil holds the button.
 */
public class PopupWindowFactory {
    private final PopupWindow mPop;

    /**
     * Neither focusable nor dismissed by outside touches, so the window underneath keeps getting
     * the touch that holds the record button.
     */
    public PopupWindowFactory(Context context, View view) {
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setFocusable(false);
        mPop.setOutsideTouchable(false);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A second call while the pop-up is showing does nothing.
        if (mPop.isShowing()) return;
        mPop.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (mPop.isShowing()) mPop.dismiss();
    }
}
