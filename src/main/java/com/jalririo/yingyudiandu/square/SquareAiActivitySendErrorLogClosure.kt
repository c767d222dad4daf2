/*
 * A string callback with empty error and response handlers, so whatever the request it is attached
 * to returns is discarded.
 */
package com.jalririo.yingyudiandu.square

import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback

import okhttp3.Call

/**
 * 发送日志
 */
class SquareAiActivitySendErrorLogClosure internal constructor() : StringCallback(){
    override fun onError(call: Call, e: Exception, id: Int) {
    }

    override fun onResponse(response: String, id: Int) {
    }
}
