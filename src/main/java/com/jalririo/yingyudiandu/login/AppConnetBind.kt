/*
 * Fetches other apps in which the stored user bought services and offers to merge them into this
 * app. The merge flow goes through a confirm dialog, which then sends a bind request.
 * getUserOpenApp starts the flow and reports back through an Int callback: 2 means a reply with
 * code 2000 arrived, and 1 means the flow has ended (error, unusable reply, cancel, or after the
 * bind request). showOpenAppDialog and openAppConnectBind pass that same callback along.
 * showBookConnectBindDialog is separate: it uses stored target-app values to either open that app
 * or its download link.
 */
package com.jalririo.yingyudiandu.login

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.login.bean.OpenAppBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import okhttp3.Call

/**
 * 查询app合并接口
 */
fun getUserOpenApp(context: Context, action: (Int) -> Unit) {
    val url = NetConfig.USER_GET_OPEN_APP
    val headers = HashMap<String, String>()
    headers["APP-Key"] = "APP-Secret"
    headers["APP-Secret"] = "APP-Secret"
    val params = HashMap<String, String>()
    // Type "2" marks this request as the query; openAppConnectBind sends type "1" with its bind
    // request.
    params["type"] = "2"
    params["uid"] = SharepUtils.getUserUSER_ID(context)
    params["key"] = SharepUtils.getUserUSER_KEY(context)
    params["phone"] = SharepUtils.getUserName(context)
    OkHttpUtils
            .get()
            .url(url)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                // Any network failure ends the flow with 1.
                override fun onError(call: Call, e: Exception, id: Int) {
                    action.invoke(1)
                }

                override fun onResponse(response: String, id: Int) {
                    val bean = Gson().fromJson(response, OpenAppBean::class.java)
                    // 2 is sent as soon as code 2000 arrives, before the data check, so with an
                    // empty list the caller receives 2 and then 1.
                    if (bean.code == 2000) {
                        action.invoke(2)
                        if (bean.data != null && bean.data.size > 0) {
                            // With entries, the closing 1 arrives later, from the dialog's cancel
                            // button or after the bind request finishes.
                            showOpenAppDialog(context, bean.data, action)
                        } else {
                            action.invoke(1)
                        }
                    } else {
                        action.invoke(1)
                    }
                }
            })

}

/**
 * 显示课本点读迁移弹框
 */
fun showBookConnectBindDialog(context: Context) {
    // The target app's package name (used for the install check), display name, deep link and
    // download URL are all read from stored strings; an installed target gets an open button,
    // otherwise a download button.
    val destAppJumpAndroid = SharepUtils.getString_info(context, "dest_app_jump_android")
    val destAppName = SharepUtils.getString_info(context, "dest_app_name")
    val checkAppInstalled = SystemUtil.checkAppInstalled(context, destAppJumpAndroid)
    val content = StringBuilder().apply {
        append(context.getString(R.string.app_name))
        if (checkAppInstalled) {
            append("不再提供课本点读，请打开【")
        } else {
            append("不再提供课本点读，请下载【")
        }
        append(destAppName)
        append("】APP继续使用，您购买的服务仍然可以在【")
        append(destAppName)
        append("】APP中继续使用。")
    }
    var buttonText = if (checkAppInstalled) "打开" else "去下载"
    var mDialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_ai_diandu)
            .setText(R.id.buyactivity_sure, buttonText)
            .setText(R.id.buyactivity_cancel, "取消")
            .setText(R.id.buyactivity_sure_aler_tv1, content)
            .show()
    // Both calls together mean the dialog can only be closed through its own buttons.
    mDialog.setCanceledOnTouchOutside(false)
    mDialog.setCancelable(false)
    mDialog.setOnClickListener(R.id.buyactivity_sure) {
        if (checkAppInstalled) {
            val destAppJumpPath = SharepUtils.getString_info(context, "dest_app_jump_path")
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(destAppJumpPath)))
        } else {
            val destAppDownload = SharepUtils.getString_info(context, "dest_app_download")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(destAppDownload))
            // NEW_TASK lets this intent start from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
            mDialog?.dismiss()
        }
    }
    mDialog.setOnClickListener(R.id.buyactivity_cancel) {
        mDialog?.dismiss()
    }
}

/**
 * 提交app合并接口
 */
private fun openAppConnectBind(app: String, app_uid: String, context: Context, code: (Int) -> Unit) {
    val url = NetConfig.USER_APP_CONNECT_BIND
    val headers = HashMap<String, String>()
    headers["APP-Key"] = "APP-Secret"
    headers["APP-Secret"] = "APP-Secret"
    val params = HashMap<String, String>()
    // Type "1" marks the bind request; app and app_uid arrive as the underscore-joined lists built
    // in showOpenAppDialog.
    params["type"] = "1"
    params["uid"] = SharepUtils.getUserUSER_ID(context)
    params["key"] = SharepUtils.getUserUSER_KEY(context)
    params["app"] = app
    params["app_uid"] = app_uid
    OkHttpUtils
            .get()
            .url(url)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // Failure and any reply both end the flow with 1; the response body is never
                    // read.
                    code.invoke(1)
                }

                override fun onResponse(response: String, id: Int) {
                    code.invoke(1)
                }
            })
}


/**
 * 显示合并确认弹框
 */
private fun showOpenAppDialog(context: Context, dataList: List<OpenAppBean.Data>, code: (Int) -> Unit) {
    val content = StringBuilder()
    // Entry names are joined with "、", so names A and B give "查询到你在A、BAPP中购买了服务…".
    content.append("查询到你在")
    for (index in 0 until (dataList?.size ?: 0)) {
        if (index == 0) {
            content.append(dataList[index].app_name)
        } else {
            content.append("、")
            content.append(dataList[index].app_name)
        }
    }

    content.append("APP中购买了服务，可以合并到本APP中使用，请选择是否合并")
    var mDialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_ai_diandu)
            .setText(R.id.buyactivity_sure, "确认合并")
            .setText(R.id.buyactivity_cancel, "取消合并")
            .setText(R.id.buyactivity_sure_aler_tv1, content)
            .show()
    mDialog.setCanceledOnTouchOutside(false)
    mDialog.setCancelable(false)
    mDialog.setOnClickListener(R.id.buyactivity_sure) {
        val app = StringBuilder()
        val app_uid = StringBuilder()
        // app and app_uid are joined with "_" in the same order so their positions line up;
        // entries (x, 7) and (y, 9) give "x_y" and "7_9".
        for (index in 0 until (dataList?.size ?: 0)) {
            if (index == 0) {
                app.append(dataList[index].app)
                app_uid.append(dataList[index].app_uid)
            } else {
                app.append("_")
                app.append(dataList[index].app)
                app_uid.append("_")
                app_uid.append(dataList[index].app_uid)
            }
        }
        // The request is asynchronous; the dialog closes at once and the callback gets 1 when the
        // request completes.
        openAppConnectBind(app.toString(), app_uid.toString(), context, code)
        mDialog?.dismiss()
    }
    mDialog.setOnClickListener(R.id.buyactivity_cancel) {
        // Declining sends no request and ends the flow with 1.
        code.invoke(1)
        mDialog?.dismiss()
    }
}
