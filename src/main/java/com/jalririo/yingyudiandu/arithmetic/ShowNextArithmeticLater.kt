package com.jalririo.yingyudiandu.arithmetic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Shows the next arithmetic on the main thread after one second.
class ShowNextArithmeticLater(private val activity: ArithmeticContentActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // One second lets the marked icon stay visible before the next arithmetic replaces it.
        delay(1000)
        // showArithmetic touches views, so it must run on Main, whichever dispatcher started this
        // block.
        withContext(Dispatchers.Main) {
            activity.showArithmetic()
        }
    }
}
