package com.jalririo.yingyudiandu.arithmetic

/**
 * Ignores the flag; callers need a callback but nothing happens on either value.
 */
object ArithmeticContentActivityInitArithmeticOrAnswerClosure : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // No-op
    }
}
