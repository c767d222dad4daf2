/*
 * Immutable rational number stored as a BigInteger numerator and denominator. Each operator
 * cross-multiplies and never reduces, so common factors build up until simplifyFraction divides
 * them out.
 */
package com.jalririo.yingyudiandu.arithmetic.util

import java.math.BigInteger

class Fraction(val numerator: BigInteger, val denominator: BigInteger) {
    operator fun plus(other: Fraction): Fraction {
        // Works over the product of the denominators, so 1/2 + 1/3 gives (1*3 + 1*2)/(2*3) = 5/6,
        // while 1/2 + 1/2 gives 4/4.
        val n = numerator * other.denominator + other.numerator * denominator
        val d = denominator * other.denominator
        return Fraction(n, d)
    }

    operator fun minus(other: Fraction): Fraction {
        val n = numerator * other.denominator - other.numerator * denominator
        val d = denominator * other.denominator
        return Fraction(n, d)
    }

    operator fun times(other: Fraction): Fraction {
        val n = numerator * other.numerator
        val d = denominator * other.denominator
        return Fraction(n, d)
    }

    /**
     * Multiplies by the reciprocal: 1/2 ÷ 3/4 gives (1*4)/(2*3) = 4/6.
     */
    operator fun div(other: Fraction): Fraction {
        val n = numerator * other.denominator
        val d = denominator * other.numerator
        return Fraction(n, d)
    }

    /**
     * Only a denominator of exactly one is dropped, so an unreduced 4/2 prints as "4/2".
     */
    override fun toString(): String {
        return if (denominator == BigInteger.ONE) {
            numerator.toString()
        } else {
            "$numerator/$denominator"
        }
    }
}
