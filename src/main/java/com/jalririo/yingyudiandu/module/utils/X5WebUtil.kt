/*
 * Sends the X5 WebView's current page to the Android print service as a borderless, monochrome A4
 * job.
 */
package com.jalririo.yingyudiandu.module.utils

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.launch

fun WebView.printWebView(activity: AppCompatActivity, jobName: String) {
    // from Context to get a PrintManager instance
    val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager

    // build print attributes: no margins, monochrome, A4
    val printAttrs = PrintAttributes.Builder().apply {
        setMinMargins(PrintAttributes.Margins.NO_MARGINS)
        setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
        setMediaSize(PrintAttributes.MediaSize.ISO_A4)
    }

    // Running in the activity's lifecycle scope starts the job on the main thread and drops it if
    // the activity is destroyed first.
    activity.lifecycleScope.launch {

        // print a real time generated document

        val printAdapter = createPrintDocumentAdapter(jobName) as PrintDocumentAdapter

        // The same job name labels both the adapter and the print job; the built attributes are
        // only the job's starting settings.
        printManager.print(
            jobName, printAdapter, printAttrs.build()
        )
    }
}
