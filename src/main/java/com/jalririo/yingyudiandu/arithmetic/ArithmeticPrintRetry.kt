/*
 * Retry action that reloads the print activity's arithmetic content list.
 */
package com.jalririo.yingyudiandu.arithmetic

internal class ArithmeticPrintRetry(private val activity: ArithmeticPrintActivity) : () -> Unit {
    override fun invoke() {
        activity.getArithmeticContentList()
    }
}
