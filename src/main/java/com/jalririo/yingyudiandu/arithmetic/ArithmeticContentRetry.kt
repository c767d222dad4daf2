/*
 * Invoking it asks the given activity to fetch the arithmetic content list again.
 */
package com.jalririo.yingyudiandu.arithmetic

class ArithmeticContentRetry(private val activity: ArithmeticContentActivity) : () -> Unit {
    override fun invoke() {
        activity.getArithmeticContentList()
    }
}
