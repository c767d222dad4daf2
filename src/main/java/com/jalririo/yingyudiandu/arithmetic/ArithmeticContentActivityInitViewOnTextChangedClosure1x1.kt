package com.jalririo.yingyudiandu.arithmetic

class ArithmeticContentActivityInitViewOnTextChangedClosure1x1(private val activity: ArithmeticContentActivity) : (Boolean) -> Unit {
    /**
     * Any text change reenables clicking, whatever the flag says.
     */
    override fun invoke(p1: Boolean) {
        activity.canClick = true
    }
}
