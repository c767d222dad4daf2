/*
 * A string callback whose error and response handlers are both empty, so every reply or failure it
 * receives is dropped.
 */
package com.jalririo.yingyudiandu.square

import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback

import okhttp3.Call

/**
 * 发送日志
 */
class IgnoredReplyCallback internal constructor() : StringCallback(){
    override fun onError(call: Call, e: Exception, id: Int) {
    }

    override fun onResponse(response: String, id: Int) {
    }
}
