/*
 * Watches IME insets on a window's root view, reports keyboard visibility to a callback, and
 * removes that watcher again on request.
 */
package com.jalririo.yingyudiandu.square.utils

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.Window

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 键盘状态监听(键盘显示->isVisible = true,键盘隐藏->isVisible = false)
 */
private val KEYBOARD = WindowInsetsCompat.Type.ime()

/**
 * Installation is posted to the root view's queue and replaces any insets listener already set on
 * that view.
 */
@SuppressLint("RestrictedApi")
fun registerKeyboardListener(window: Window?, block: (view: View, keyboardShown: Boolean) -> Unit) {
    window?.decorView?.rootView?.run {
        post {
            Log.d("KeyboardUtils", "KeyboardListener==>register@${hashCode()}")
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
                window.currentFocus?.run {
                    val isVisible = windowInsets.isVisible(KEYBOARD)
                    Log.d("KeyboardUtils", "KeyboardListener==>keyboardShown:$isVisible")
                    block(this, isVisible)
                }
                // The insets still pass on to default handling.
                ViewCompat.onApplyWindowInsets(view, windowInsets)
            }
        }
    }
}

@SuppressLint("RestrictedApi")
fun unregisterKeyboardListener(window: Window?) {
    window?.decorView?.rootView?.run {
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        Log.d("KeyboardUtils", "KeyboardListener==>unregister@${hashCode()}")
    }
}
