/*
 * Shows one shared tip popup that takes no touches, vertically centred at the start edge of a
 * window. makeText binds it to an Activity and inflates the fixed tip layout only when the
 * Activity instance changes. show then places it, and hide dismisses it and forgets the Activity.
 * The static isShowing lets callers check the shared popup without holding a reference to it.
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
import com.jalririo.yingyudiandu.R
import java.lang.ref.WeakReference

class ALiYunTip private constructor(): PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT) {

    private var mActivity: WeakReference<Activity>? = null

    companion object {
        fun makeText(context: Context): ALiYunTip {
            val instance = Inner.instance
            val oldActivity = instance.mActivity?.get()
            // Reinflates whenever the Activity instance changes, including a new instance of the same class.
            if (oldActivity !== (context as Activity)) {
                if (instance.isShowing) instance.dismiss()
                instance.mActivity = WeakReference(context)
                instance.initView()
            }
            return instance
        }

        /**
         * Reads the shared instance, so it reports any tip shown through makeText, whichever
         * Activity it belongs to.
         */
        fun isShowing() = Inner.instance.isShowing

        fun hide() {
            val instance = Inner.instance
            if (instance.isShowing) instance.dismiss()
            // With the Activity cleared, show does nothing until makeText binds one again.
            instance.mActivity = null
        }
    }

    private object Inner {
        var instance: ALiYunTip = ALiYunTip()
    }

    private fun initView() {
        mActivity?.let {
            it.get()?.let { context ->
                val view = LayoutInflater.from(context).inflate(R.layout.aliyun_tip, null, false)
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
     * 在窗口左侧垂直居中显示popupwindow
     * @param window 所在窗口,为空时使用当前Activity的窗口
     */
    fun show(window: Window? = null,x:Int = 0,y:Int = 0) {
        if (!isShowing) {
                mActivity?.let {
                    it.get()?.let { context ->
                        try {
                            // x and y are offsets from the start edge and the vertical centre;
                            // with x = 0 and y = 0 the tip sits flush at the start edge, halfway
                            // down.
                            showAtLocation((window ?: context.window).decorView, Gravity.START or Gravity.CENTER_VERTICAL, x, y)
                        } catch (e: Exception) {
                            hide()
                        }
                    }
                }
        }
    }

}
