/*
 * Lists operators with a precedence rank and a display symbol. + and - rank 1, × and ÷ rank 2, and
 * $ and ^ rank 3. OTHER ranks 0 with an empty symbol, and each constant overrides both abstract
 * getters.
 */
package com.jalririo.yingyudiandu.arithmetic.util

enum class Operation {
    ADD {
        override fun getPrecedence() = 1
        override fun getSymbol() = "+"
    },
    DEC {
        override fun getPrecedence() = 1
        override fun getSymbol() = "-"
    },
    MUL {
        override fun getPrecedence() = 2
        override fun getSymbol() = "×"
    },
    DEV {
        override fun getPrecedence() = 2
        override fun getSymbol() = "÷"
    },
    ABS {
        override fun getPrecedence() = 3
        override fun getSymbol() = "$"
    },
    POW {
        override fun getPrecedence() = 3
        override fun getSymbol() = "^"
    },
    OTHER {
        private var precedence = 0
        override fun getPrecedence() = precedence
        override fun getSymbol() = ""

    };

    abstract fun getPrecedence(): Int
    abstract fun getSymbol(): String
}
