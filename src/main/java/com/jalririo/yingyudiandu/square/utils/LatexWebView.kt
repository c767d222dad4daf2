/*
 * WebView preset for the LaTeX pages: JavaScript is on because the page renders formulas by
 * script, and the view opens at 100% scale with zoom controls disabled.
 */
package com.jalririo.yingyudiandu.square.utils

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

class LatexWebView : WebView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setupWebView()
    }

    constructor(context: Context) : this(context, null)

    private fun setupWebView() {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }

        // Fixed 100 percent scale, so the layout starts unzoomed.
        setInitialScale(100)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
    }
}
