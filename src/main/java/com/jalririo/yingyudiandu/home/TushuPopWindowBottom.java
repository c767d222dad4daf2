/*
 * Wraps a full-width PopupWindow pinned to the bottom of the screen, with a caller-chosen height
 * and content view, and dims the activity window to 60% while it is open. The selected flag
 * records how it closed. dismiss() marks a choice and triggers OnPopWindowDismiss, while dismiss2,
 * outside taps and back leave it false and trigger the optional OnAnyDismissListener. The context
 * must be an Activity, because the dimming code casts it.
 */
package com.jalririo.yingyudiandu.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class TushuPopWindowBottom {

    private final OnPopWindowDismiss onPopWindowDismiss;
    private final OnAnyDismissListener onAnyDismissListener;
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private boolean selected = false;

    public TushuPopWindowBottom(Context mContext, int height, OnPopWindowDismiss onPopWindowDismiss) {
        this(mContext, height, onPopWindowDismiss, null);
    }

    public TushuPopWindowBottom(Context mContext, int height, OnPopWindowDismiss onPopWindowDismiss, OnAnyDismissListener onAnyDismissListener) {
        this.mContext = mContext;
        this.onPopWindowDismiss = onPopWindowDismiss;
        this.onAnyDismissListener = onAnyDismissListener;

        initPopupWindow(height);
    }

    public void show(View parentView) {
        // Reset on every show, so a selection from an earlier opening does not carry over.
        selected = false;
        backgroundAlpha(0.60f);
        mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public  void dismiss(){
        // Set before dismissing, because the dismiss listener reads it to choose which callback
        // runs.
        selected = true;
        mPopupWindow.dismiss();
    }
    /**
     * Closes without selection; outside touches and back also count as unselected because show()
     * resets selected to false.
     */
    public  void dismiss2(){
        selected = false;
        mPopupWindow.dismiss();
    }

    public void setContentView(View inflate) {
        mPopupWindow.setContentView(inflate);
    }

    /**
     * Changes the alpha of the whole activity window; a value of 1 restores full opacity.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public interface OnPopWindowDismiss {
        void onDismiss();
    }


    public interface OnAnyDismissListener {
        void onAnyDismiss();
    }


    private void initPopupWindow(int height) {

        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(height);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, outside-touchable and with a background drawable, the popup closes on back
        // presses and outside taps through the same dismiss listener.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(1));

        // The window is brightened first, then at most one callback runs. After dismiss() the flag
        // is true, so onPopWindowDismiss must be non-null or this throws NullPointerException.
        mPopupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1);
            if (onAnyDismissListener != null && !selected) {
                onAnyDismissListener.onAnyDismiss();
            }

            if (selected) {
                onPopWindowDismiss.onDismiss();
            }
        });
    }
}
