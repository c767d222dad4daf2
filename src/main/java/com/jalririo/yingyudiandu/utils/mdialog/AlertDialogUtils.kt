package com.jalririo.yingyudiandu.utils.mdialog

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.jalririo.yingyudiandu.R

/**
 * Explains why permissions are needed before they are asked for. When all of them are already
 * granted, callback(true) runs at once; otherwise a dialog shows content, and its sure button
 * gives callback(true), its cancel button callback(false).
 */
fun showRequestPermissionDialog(context: Context, content: String, permissions: Array<String>, callback: (Boolean) -> Unit) {
    // An empty permissions array counts as all granted, so callback(true) runs with no dialog.
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
        callback(true)
        return
    }
    val dialog = AlertDialog.Builder(context)
        .setContentView(R.layout.dialog_ai_diandu)
        .setText(R.id.buyactivity_sure, "去授权")
        .setText(R.id.buyactivity_cancel, "取消")
        .setText(R.id.buyactivity_sure_aler_tv1, content)
        .show()
    // Not cancelable, so the back key cannot close it without a button running the callback.
    dialog.setCancelable(false)
    dialog.setOnClickListener(R.id.buyactivity_sure) {
        // Sure only reports consent; asking for the permissions is left to the caller.
        dialog.dismiss()
        callback(true)
    }
    dialog.setOnClickListener(R.id.buyactivity_cancel) {
        dialog.dismiss()
        callback(false)
    }
}
