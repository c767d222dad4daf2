/*
 * Bridges the string callback of the request helper to a coroutine: a request error resumes the
 * continuation with that exception, and a response body is parsed by Gson into an
 * ArithmeticKnowledgeBean that becomes the result.
 */
package com.jalririo.yingyudiandu.arithmetic

import com.google.gson.Gson
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticKnowledgeBean
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call

/**
 * 把知识点列表请求的结果交回挂起的协程
 */
class ArithmeticKnowledgeBeanCallback internal constructor(private val continuation: Continuation<ArithmeticKnowledgeBean>) : StringCallback() {

    override fun onError(call: Call, e: Exception, id: Int) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(response: String, id: Int) {
        // Malformed JSON is rethrown in the suspended caller.
        val arithmeticKnowledgeBean = try {
            Gson().fromJson(response, ArithmeticKnowledgeBean::class.java)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
            // Returning here stops the continuation from being resumed a second time, which a
            // continuation does not allow.
            return
        }
        continuation.resume(arithmeticKnowledgeBean)
    }

}
