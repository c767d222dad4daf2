/*
 * A single shared instance that accepts the placed flag and does nothing with it.
 */
package com.jalririo.yingyudiandu.arithmetic

object IgnoreAnswerPlaced : (Boolean) -> Unit {
    override fun invoke(placed: Boolean) {
        // No-op
    }
}
