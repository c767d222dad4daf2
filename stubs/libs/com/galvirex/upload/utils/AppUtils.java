// Stand-in for the galvirex app-update library: dp to px with the system display density.
package com.galvirex.upload.utils;

import android.content.res.Resources;

public class AppUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
