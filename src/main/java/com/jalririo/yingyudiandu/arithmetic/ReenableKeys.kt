/*
 * A callback that lets the arithmetic screen take taps again, whatever the placed result.
 */
package com.jalririo.yingyudiandu.arithmetic

class ReenableKeys(private val activity: ArithmeticContentActivity) : (Boolean) -> Unit {
    override fun invoke(placed: Boolean) {
        activity.canClick = true
    }
}
