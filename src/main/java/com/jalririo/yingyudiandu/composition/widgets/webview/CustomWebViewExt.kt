/*
 * Sets up a CustomWebView in one call. It builds a JSON identity blob from stored user values and
 * app info and appends it to the user agent. It also turns on JavaScript, storage, zoom and
 * caching, blocks the long-press menu and registers the webviewShare bridge. Link taps go to
 * outside apps instead of loading in place, and page completion fires the optional callback. The
 * starting URL gets the same user and version values as query parameters before it loads.
 */
package com.jalririo.yingyudiandu.composition.widgets.webview

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.module.x5webview.UaData
import com.jalririo.yingyudiandu.utils.LogU
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.share.SharepUtils

/** 初始化 **/
fun CustomWebView.init(
    context: Context,
    url: String,
    viewPager2: ViewPager2? = null,
    finishOptIn: (()->Unit)? = null,
    showNoDataView: ()->Unit) {
    // The uid and key come from SharepUtils storage, and code_version and cv hold the same value.
    val uaData = UaData().also {// 添加到 数据
        it.uid = SharepUtils.getUserUSER_ID(context)
        it.key = SharepUtils.getUserUSER_KEY(context)
        it.name = context.getString(R.string.app_name_s)
        it.from = "android"
        it.code_version = SystemUtil.getAppCodeVersion().toString() + ""
        it.cv = SystemUtil.getAppCodeVersion().toString() + ""
        it.ali_tag = "jalririoAndroidAPP"
        it.device_version = SystemUtil.getSystemVersion()
    }

    this.settings.apply {
        // Appends to the existing agent rather than replacing it, so the page can parse the JSON
        // that follows "data=".
        userAgentString = "$userAgentString data=${Gson().toJson(uaData)}"// 添加到 userAgent
        allowFileAccess = true // 允许访问文件
        layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 通过内容重新布局

        // 缩放，设置为false，出现不能双击屏幕放大缩小的情况，但是可以两个指头捏放大缩小
        setSupportZoom(true)
        // 显示放大缩小 controller
        builtInZoomControls = true
        // 设置适应于 viewport
        useWideViewPort = true
        // 设置Webview是否可以自动打开多窗口
        setSupportMultipleWindows(false)
        // 依据容器大小调整
        loadWithOverviewMode = true
        // 启用缓存
        setAppCacheEnabled(true)
        domStorageEnabled = true
        // 启用 javaScript 脚本
        javaScriptEnabled = true
        setGeolocationEnabled(true)
        setAppCacheMaxSize(Long.MAX_VALUE)
        // 设置缓存路径
        setAppCachePath(context.getDir("appcache", 0).path)
        setDatabasePath(context.getDir("databases", 0).path)
        setGeolocationDatabasePath(context.getDir("geolocation", 0).path)
        setPluginState(WebSettings.PluginState.ON_DEMAND)
        // 设置Webview 启用混合模式
        setMixedContentMode(0)
    }
    // 屏蔽长按弹出菜单
    this.getX5WebViewExtension()?.setWebViewClientExtension(object : ProxyWebViewClientExtension() {
        // Returning true reports the popup as handled, so no menu appears.
        override fun onShowLongClickPopupMenu(): Boolean {
            return true
        }
    })
    // 添加JS
    this.addJavascriptInterface(JSInterface(showNoDataView), "webviewShare")

    CookieSyncManager.createInstance(context)
    CookieSyncManager.getInstance().sync()
    this.webViewClient = object : WebViewClient() { //设置WebViewClient
        // Any non-null link opens through an ACTION_VIEW intent and returns true, so the view
        // itself never navigates. A failed start, such as no app being able to handle the link,
        // only shows a toast.
        override fun shouldOverrideUrlLoading(
            webView: WebView,
            url: String?
        ): Boolean {
            try {
                if (url != null) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    context.startActivity(intent)
                } else {
                    ToastUtil.showShort(context, "链接为空")
                    // Only a null URL lets the web view handle the loading itself.
                    return false
                }
            } catch (e: Exception) {
                ToastUtil.showShort(context, "网络连接失败，请稍后再试！")
            }
            return true
        }

        override fun onPageFinished(webView: WebView?, t: String?) { //网页加载完成
            super.onPageFinished(webView, t)
            // Runs after each finished page load, not just the first one.
            finishOptIn?.invoke()
        }
    }
    isScrollContainer = false // 设置滚动条属性
    isVerticalScrollBarEnabled = false
    isHorizontalScrollBarEnabled = false
    // A null pager leaves any pager that was set earlier in place.
    if (viewPager2 != null) {
        this.setViewPager(viewPager2)
    }
    // The log records the URL as it was before the parameters are added.
    this.loadUrl(getUrlInfo(url, context).also {
        LogU.Ld("okhttpurl", "url:$url")
    })
}


private fun getUrlInfo(mHomeUrl: String, mContext: Context): String {//拼接信息
    var mHomeUrl = mHomeUrl
    val channelVersion = SystemUtil.getAppChannelVersion()
    // For example, "page" becomes "page?uid=…", while "page?a=1" becomes "page?a=1&uid=…". The
    // version is always 1, and code_version and cv repeat the same value.
    if (!mHomeUrl.contains("?")) {
        mHomeUrl = mHomeUrl + "?uid=" + SharepUtils.getUserUSER_ID(mContext) + "&key=" + SharepUtils.getUserUSER_KEY(mContext) + "&version=" + 1 + "&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + channelVersion
    } else {
        mHomeUrl = mHomeUrl + "&uid=" + SharepUtils.getUserUSER_ID(mContext) + "&key=" + SharepUtils.getUserUSER_KEY(mContext) + "&version=" + 1 + "&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + channelVersion
    }
    return mHomeUrl
}
