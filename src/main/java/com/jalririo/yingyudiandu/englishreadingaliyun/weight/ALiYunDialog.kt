/*
 * Shows one shared full-screen popup holding a message and cancel/confirm buttons, tied through a
 * weak reference to the Activity it was built for. makeText first hides any popup already on
 * screen, binds the new Activity, and inflates a fresh layout with the text and callback. show
 * then places it in the centre of a parent view. hide dismisses it and drops the Activity, so show
 * does nothing until makeText is called again.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.weight

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.jalririo.yingyudiandu.R
import java.lang.ref.WeakReference

class ALiYunDialog private constructor(): PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT){

    private var mActivity: WeakReference<Activity>? = null

    companion object {
        fun makeText(context: Context, text: String, calBack: () -> Unit): ALiYunDialog {
            hide()
            val instance = Inner.instance
            // The context must be an Activity; any other Context makes this cast throw.
            instance.mActivity = WeakReference(context as Activity)
            instance.initView(text, calBack)
            return instance
        }

        fun hide() {
            val instance = Inner.instance
            if (instance.isShowing) instance.dismiss()
            instance.mActivity = null
        }
    }

    private object Inner {
        var instance: ALiYunDialog = ALiYunDialog()
    }

    private fun initView(text: String, calBack: () -> Unit) {
        mActivity?.let {
            it.get()?.let { context ->
                val view = LayoutInflater.from(context).inflate(R.layout.aliyun_dialog, null, false)
                val textViewContent = view.findViewById<TextView>(R.id.textviewContent)
                textViewContent.text = text //内容
                val textViewCancel = view.findViewById<View>(R.id.textviewCancel)
                val textViewSure = view.findViewById<View>(R.id.textviewSure)
                textViewCancel.setOnClickListener { hide() }
                // Confirm only runs the callback and leaves the popup on screen; closing it is
                // left to the callback or a later hide().
                textViewSure.setOnClickListener { calBack() }
                contentView = view
                animationStyle = R.style.Animation_AppCompat_Dialog
            }
        }
    }

    /**
     * 在父布局中央显示popupwindow
     * @param viewGroup 父布局
     */
    fun show(viewGroup: ViewGroup) {
        if (!isShowing && mActivity != null && mActivity!!.get() != null) {
            try {
                showAtLocation(viewGroup, Gravity.CENTER, 0, 0)
            } catch (e: Exception) {
                // A failed show goes through hide(), which also clears the Activity, so makeText
                // must be called again before retrying.
                hide()
            }
        }
    }

}
