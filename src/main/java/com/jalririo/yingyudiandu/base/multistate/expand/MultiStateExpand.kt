/*
 * Extension functions that attach a MultiStatePageManager to an Activity, Fragment or View, then
 * switch it between the success, error and loading pages and recolor the Activity's status bar
 * after each switch. Only the success page defaults to the theme color with light status-bar text;
 * the error and loading pages take setStatusBar's default and use white with dark icons. Every
 * show function casts the given Context to Activity, so callers must pass an Activity.
 */
package com.jalririo.yingyudiandu.base.multistate.expand

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager

/**
 * desc : 多状态布局拓展(支持绑定多状态布局调用方法和设置状态栏颜色)
 */
//绑定多状态布局 Activity
fun Activity.bindMultiState() = MultiStatePageManager.inject(this)
//绑定多状态布局 Fragment
fun Fragment.bindMultiState() = MultiStatePageManager.inject(this)
//绑定多状态布局 View
fun View.bindMultiState() = MultiStatePageManager.inject(this)

//显示加载成功状态页 mainColor 状态栏是否使用主题色
fun MultiStatePageManager.showSuccess(context: Context, mainColor: Boolean = true) {
    // mainColor is passed through here, while the other show functions omit it and so fall back to
    // false.
    success()
    setStatusBar(context, mainColor)
}
//显示加载错误状态页 OnEventListener 重试接口
fun MultiStatePageManager.showError(context: Context, onEventListener: MultiStatePageManager.OnEventListener) {
    error()
    setOnEventListener(onEventListener)
    setStatusBar(context)
}
//显示加载错误状态页 重试方法独立设置
fun MultiStatePageManager.showError(context: Context, retry: () -> Unit) {
    error()
    // Wraps the retry lambda in an OnEventListener; the finish event closes the Activity through
    // the same Activity cast that setStatusBar relies on.
    setOnEventListener(object :MultiStatePageManager.OnEventListener{
        override fun onRetryEvent() {
            retry()
        }

        override fun onFinishEvent() {
            (context as Activity).finish()
        }

    })
    setStatusBar(context)
}
//显示正在加载状态页
fun MultiStatePageManager.showLoading(context: Context) {
    loading()
    setStatusBar(context)
}

//设置状态栏样式 mainColor 为true时使用主题色，否则使用白色
private fun setStatusBar(context: Context, mainColor: Boolean = false) {
    val window = (context as Activity).window
    // android6.0 以后可以对状态栏文字颜色和图标进行修改
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (mainColor) {
            window.statusBarColor = ContextCompat.getColor(context ,R.color.main_color)
            //修改状态栏的字体颜色
            window.decorView.systemUiVisibility = 0
        } else {
            window.statusBarColor = ContextCompat.getColor(context ,R.color.white)
            //状态栏文字改为深色
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
