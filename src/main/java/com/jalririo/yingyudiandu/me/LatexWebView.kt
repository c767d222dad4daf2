/*
 * A WebView that sets its settings once at construction: JavaScript on, a wide viewport fitted by
 * overview mode, text autosizing, a fixed 100 percent initial scale and no zoom controls.
 */
package com.jalririo.yingyudiandu.me

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

class LatexWebView : WebView {
    
    /**
     * JvmOverloads also generates a one-argument constructor, so the view can be built in code as
     * well as inflated from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setupWebView()
    }

    private fun setupWebView() {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            
            // 禁用自动缩放
            setInitialScale(100)
            builtInZoomControls = false
            displayZoomControls = false
        }
    }


}
