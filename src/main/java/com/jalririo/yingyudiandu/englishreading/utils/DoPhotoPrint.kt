/*
 * Renders one bitmap into a PDF on a worker thread and passes it to the Android print service.
 * doPhotoPrint shows a wait dialog and stores its work in the file-level runnable before handing
 * it to ThreadPoolWrap. That work saves the bitmap as a PNG, builds a PDF sized to the bitmap,
 * then on the UI thread starts a monochrome A4 print job or shows an error toast.
 * removePointRunnable reads the same field, so it only reaches the task from the latest call.
 */
package com.jalririo.yingyudiandu.englishreading.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.print.PrintAttributes
import android.print.PrintManager
import com.jalririo.yingyudiandu.practise.util.PdfDocumentAdapter
import com.jalririo.yingyudiandu.utils.FileUtils
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil
import com.galvirex.upload.utils.ThreadPoolWrap

/**
 * Shared by both functions; each doPhotoPrint call overwrites it.
 */
private var runnable: Runnable? = null

fun removePointRunnable() {
    runnable?.let {
        ThreadPoolWrap.getThreadPool().removeTask(runnable);
    }
}

fun doPhotoPrint(mContext: Context, bitmap: Bitmap) {
    val p: Dialog = DialogWhiteUtils.showWaitDialog(mContext, true, false)
    runnable = Runnable {
        val pdfList: MutableList<String> = arrayListOf()
        val userPath = FileUtils.getUserPath(mContext, "/user_image/")
        val name = "image_\$0"
        pdfList.add(BitmapUtil.saveImage(bitmap, 100, "PNG", userPath, name))
        // Page size is the bitmap's pixel width and height, and every call writes to the same PDF
        // path in the user folder.
        val pdfPath = BitmapUtil.imgOfPdf(bitmap.width, bitmap.height, pdfList, "${userPath + "doPhotoPrint_pdf.pdf"}")
        ThreadPoolWrap.runOnUiThread {
            // An empty returned path is treated as a failed conversion.
            if (StringUtils.isNotEmptypro(pdfPath)) {
                (mContext.getSystemService(Context.PRINT_SERVICE) as PrintManager).apply {
                    //设置作业参数
                    val builder = PrintAttributes.Builder()
                    builder.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME).setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    print("task print", PdfDocumentAdapter(mContext, pdfPath), builder.build())
                }
            } else {
                ToastUtil.showShort(mContext.applicationContext, "打印错误！")
            }
            // Runs after either branch, so the wait dialog closes on success and failure alike.
            DialogWhiteUtils.closeDialog(p)
        }
    }
    ThreadPoolWrap.getThreadPool().executeTask(runnable)
}
