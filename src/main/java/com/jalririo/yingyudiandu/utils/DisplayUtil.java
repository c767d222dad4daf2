/*
 * Converts dp and sp values to pixels with the display's density factors, and reports screen width
 * and height in pixels. The sizes come either from the app's resource metrics or from the
 * display's real metrics, which include the system bars.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 尺寸换算与屏幕宽高
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        // scaledDensity also follows the user's font size setting, so the result grows with larger
        // system text.
        return spValue * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Width of the current display configuration, in pixels. */
    public static int getMobileWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Real width of the screen, including system decorations. */
    public static float getMobileWidthNew(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static float getMobileHeightNew(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
