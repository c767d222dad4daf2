/*
 * Extensions that add or clear the window flag keeping the screen on while this activity's window
 * is visible.
 */
package com.jalririo.yingyudiandu.utils

import android.app.Activity
import android.view.WindowManager

fun Activity.openScreenAlwaysOn() {
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun Activity.closeScreenAlwaysOn() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
