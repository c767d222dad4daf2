/*
 * Shows one shared loading bubble with a message in the centre of a window, without taking focus
 * or touches. makeText binds it to an Activity and stores the text, and reinflates the layout only
 * for a new Activity instance. show copies the stored text into the bubble's TextView and displays
 * it. hide dismisses it and forgets the Activity, so the next makeText always reinflates, because
 * a null old Activity never matches.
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

class ALiYunLoading private constructor(): PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT){
    private var mActivity: WeakReference<Activity>? = null
    /**
     * Points at the TextView inside the current content view and is replaced on every reinflation.
     */
    private var mText: WeakReference<TextView>? = null
    private var text: String? = null

    companion object {
        fun makeText(context: Context, text: String): ALiYunLoading {
            val instance = Inner.instance
            val oldActivity = instance.mActivity?.get()
            // The layout is rebuilt only when the Activity instance changes; the same instance keeps the
            // old view.
            if (oldActivity !== context as Activity) {
                if (instance.isShowing) instance.dismiss()
                instance.mActivity = WeakReference(context)
                instance.initView()
            }
            // Text is stored on every call, so the next show uses the latest text.
            instance.text = text
            return instance
        }

        fun hide() {
            val instance = Inner.instance
            if (instance.isShowing) instance.dismiss()
            instance.mActivity = null
        }
    }

    private object Inner {
        var instance: ALiYunLoading = ALiYunLoading()
    }

    private fun initView() {
        mActivity?.let {
            it.get()?.let { context ->
                val view = LayoutInflater.from(context).inflate(R.layout.aliyun_loading, null, false)
                mText = WeakReference<TextView>(
                    view.findViewById<TextView>(R.id.toast_text)
                )
                // 设置气泡的内容以及背景
                contentView = view
                // Neither focusable nor touchable, so key and touch input go to the window below
                // while the bubble is up.
                isFocusable = false
                isTouchable = false
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                animationStyle = R.style.Animation_AppCompat_Dialog
            }
        }
    }

    /**
     * 在窗口中央显示popupwindow
     * @param window 所在窗口,为空时使用当前Activity的窗口
     */
    fun show(window: Window? = null) {
        // If the bubble is already up, this call changes nothing, not even the text; call hide()
        // first to show a new message.
        if (!isShowing) {
            mActivity?.let {
                it.get()?.let { context ->
                    val text = text
                    mText?.let { mText ->
                        mText.get()?.let { aty ->
                            aty.text = text
                            try {
                                // With no window given, the bubble is centred on the bound
                                // Activity's decor view; if showing fails, the code falls back to
                                // hide().
                                showAtLocation((window ?: context.window).decorView, Gravity.CENTER, 0, 0)
                            } catch (e: Exception) {
                                hide()
                            }
                        }
                    }
                }
            }
        }
    }
}
