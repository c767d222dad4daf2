/*
 * Sizes a song bar to its duration and asks the server whether the user may post a new question.
 * getIgnoreInfo sends the stored uid and key in a GET request and parses the reply into
 * SquareIgnoreInfoBean. It calls success only when the server returns code 2000 and none of the
 * blocking conditions hold; every other outcome ends in a toast or a re-login dialog.
 */
package com.jalririo.yingyudiandu.square.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.jalririo.yingyudiandu.square.bean.SquareIgnoreInfoBean
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import com.galvirex.upload.utils.AppUtils

import okhttp3.Call

fun setSongViewWidth(
    view: View,
    time: Int
) {
    // Width in dp grows by 5/3 per unit of time plus 58, so time 30 gives 108dp and time 60
    // reaches the 158dp cap.
    var width: Float = time * 5f / 3.toFloat() + 53f + 5f
    // 宽度上限为158dp
    if (158f <= width) {
        width = 158f
    }
    // The view must already carry layout params.
    val lp: ViewGroup.LayoutParams = view.layoutParams
    lp.width = AppUtils.dp2px(width)
    view.layoutParams = lp

}

fun getIgnoreInfo(
    context: Activity,
    loginRequestCode: Int = 1,
    success: () -> Unit
) {
    val params = HashMap<String, String>().apply {
        put("uid", SharepUtils.getUserUSER_ID(context))
        put("key", SharepUtils.getUserUSER_KEY(context))
    }
    val headers = HashMap<String, String>().apply {
        put("APP-Key", "APP-Secret")
        put("APP-Secret", "APP-Secret")
    }
    OkHttpUtils
        .get()
        .url(NetConfig.ASK_GET_IGNORE_INFO)
        .params(params)
        .headers(headers)
        .build()
        .execute(object : StringCallback() {
            override fun onError(
                call: Call,
                e: Exception,
                id: Int
            ) {
                ToastUtil.showShort(context.applicationContext, "网络连接失败，请稍后再试")
            }

            override fun onResponse(
                response: String,
                id: Int
            ) {
                val bean: SquareIgnoreInfoBean = Gson().fromJson(response, SquareIgnoreInfoBean::class.java)
                when (bean.code) {
                    2000 -> {
                        // Checks run in order and the first match wins: an unanswered question,
                        // then an unfinished one, then three or more ignored submissions, whose
                        // toast shows text_date as the end of the ban. success runs only if none
                        // of them match.
                        when {
                            "3" == bean.data.last_status -> ToastUtil.showShort(context.applicationContext, "你当前还有问题没有回复，请耐心等待老师回复")
                            "1" == bean.data.last_status -> ToastUtil.showShort(context.applicationContext, "你当前还有问题没有结束，请先结束上一个问题")
                            3 <= bean.data.getIgnore_times() -> ToastUtil.showShort(
                                context.applicationContext,
                                "你多次提交非学习问题，${bean.data.text_date}前不能提问"
                            )

                            else -> success.invoke()
                        }
                    }

                    // Code 2099 is handled as the account being logged in on another device, and
                    // the re-login dialog receives loginRequestCode.
                    2099 -> {
                        //重新登录
                        HttpUtils.AgainLogin2()
                        HttpUtils.showExitLoginDialog(
                            context,
                            "检测到账号在其他设备登录，请重新登录",
                            loginRequestCode
                        )
                    }
                    else -> ToastUtil.showShort(context.applicationContext, bean.msg)
                }
            }
        })
}
