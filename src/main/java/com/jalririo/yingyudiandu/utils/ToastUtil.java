package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

    /**
     * Toast needs a Looper thread, normally the main thread.
     */
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Same as showShort, but shown in the middle of the screen. */
    public static void show_center(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
