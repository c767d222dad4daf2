package com.jalririo.yingyudiandu.arithmetic

import com.google.gson.Gson
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticUnitBean
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call

/**
 * 把单元列表请求的结果交回挂起的协程
 */
class ArithmeticUnitBeanCallback internal constructor(private val continuation: Continuation<ArithmeticUnitBean>) : StringCallback() {

    /**
     * A failed request resumes the coroutine with the exception, so the awaiting caller sees it
     * thrown at its suspension point.
     */
    override fun onError(call: Call, e: Exception, id: Int) {
        continuation.resumeWithException(e)
    }

    /**
     * The return inside the catch block keeps the continuation from being resumed twice. A second
     * resume would throw IllegalStateException.
     */
    override fun onResponse(response: String, id: Int) {
        // A body that is not valid JSON makes Gson throw here, before resume, so the coroutine is
        // resumed with that exception instead.
        val arithmeticUnitBean = try {
            Gson().fromJson(response, ArithmeticUnitBean::class.java)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
            return
        }
        // This is reached only when parsing succeeded.
        continuation.resume(arithmeticUnitBean)
    }

}
