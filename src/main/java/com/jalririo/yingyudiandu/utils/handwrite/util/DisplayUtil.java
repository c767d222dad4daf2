/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.jalririo.yingyudiandu.utils.handwrite.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
