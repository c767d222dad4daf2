/*
 * Exposes one script-callable method that runs the supplied no-data callback.
 */
package com.jalririo.yingyudiandu.composition.widgets.webview

import android.webkit.JavascriptInterface

internal class JSInterface(val showNoData: ()->Unit) {
    @JavascriptInterface
    fun showNoDataView() {
        showNoData.invoke()
    }

}
