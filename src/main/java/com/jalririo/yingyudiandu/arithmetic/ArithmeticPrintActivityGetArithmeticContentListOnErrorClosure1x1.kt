package com.jalririo.yingyudiandu.arithmetic

/**
 * Retry action that asks the given activity to reload its content list.
 */
internal class ArithmeticPrintActivityGetArithmeticContentListOnErrorClosure1x1(private val activity: ArithmeticPrintActivity) : () -> Unit {
    override fun invoke() {
        activity.getArithmeticContentList()
    }
}
