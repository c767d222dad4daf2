/*
 * Shows one shared toast bubble in the centre of a window and hides it again after a delay.
 * makeText stores the text and duration flag on every call, and rebinds and reinflates only for a
 * new Activity instance. show restarts the bubble with the latest text and starts a coroutine
 * timer that dismisses it on the main thread. The job field links consecutive shows, so only the
 * newest timer closes the bubble.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.weight

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView
import com.jalririo.yingyudiandu.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ALiYunToast private constructor(): PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT){

    private var mActivity: WeakReference<Activity>? = null
    private var text: String = ""
    /**
     * Zero picks a 2000 ms display time; any other value, for example 1 or 5, picks 3000 ms.
     */
    private var showLength: Int = 0
    private var mText: WeakReference<TextView>? = null
    private var job: Job? = null

    companion object {
        fun makeText(context: Context, text: String, showLength: Int = 0): ALiYunToast {
            val instance = Inner.instance
            // Text and duration are set on every call, but the view is reinflated only when the
            // Activity instance changes.
            instance.text = text
            instance.showLength = showLength
            val oldActivity = instance.mActivity?.get()
            if (oldActivity !== (context as Activity)) {
                // Dismisses the bubble built for the previous Activity before its view is
                // replaced.
                instance.hide()
                instance.mActivity = WeakReference(context)
                instance.initView()
            }
            return instance
        }
    }

    private object Inner {
        var instance: ALiYunToast = ALiYunToast()
    }

    private fun initView() {
        mActivity?.let {
            it.get()?.let { context ->
                val view = LayoutInflater.from(context).inflate(R.layout.aliyun_toast, null, false)
                mText = WeakReference<TextView>(
                    view.findViewById<TextView>(R.id.toast_text)
                )
                // 设置气泡的内容以及背景
                contentView = view
                isFocusable = false
                isTouchable = false
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                animationStyle = R.style.Animation_AppCompat_Dialog
            }
        }
    }

    /**
     * 在窗口中央显示popupwindow,延时后自动隐藏
     * @param window 所在窗口,为空时使用当前Activity的窗口
     */
    fun show(window: Window? = null) {
        hide()
        // Cancelling the earlier timer stops it from closing this toast early. Without it, a show
        // at 0 ms followed by another at 1500 ms would lose the second toast at 2000 ms, only 500
        // ms after it appeared.
        job?.cancel()
        mActivity?.let {
            it.get()?.let { context ->
                //协程
                val text = text
                val showLength = showLength
                mText?.let { mText ->
                    mText.get()?.let { aty ->
                        aty.text = text
                        try {
                            showAtLocation((window ?: context.window).decorView, Gravity.CENTER, 0, 0)
                            // The delay runs on the IO dispatcher, but dismissing touches the UI,
                            // so it switches to Main.
                            job = CoroutineScope(Dispatchers.IO).launch {
                                delay(if (showLength == 0) 2000L else 3000L)
                                withContext(Dispatchers.Main) {
                                    hide()
                                }
                            }
                        } catch (e: Exception) {
                            // With the Activity dropped, the next makeText reinflates, even for
                            // the same Activity.
                            mActivity = null
                            hide()
                        }

                    }
                }

            }
        }
    }

    /**
     * Dismisses without clearing the Activity or cancelling the timer; a pending timer that calls
     * this later does nothing when no bubble is showing.
     */
    internal fun hide() {
        if (isShowing) dismiss()
    }
}
