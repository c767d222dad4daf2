/*
 * Recursive-descent evaluator over a whitespace-free expression, with all levels sharing one
 * cursor, index. parse handles + and -, parseTerm handles ×, / and ÷, and parseFactor reads either
 * a parenthesised subexpression or a fraction literal. Each level stops at the first character it
 * doesn't own and leaves index there for its caller. An instance is single-use because index is
 * never reset.
 */
package com.jalririo.yingyudiandu.arithmetic.util

import java.math.BigInteger

class FractionalExpressionParser(private val expression: String) {

    private var index = 0

    /**
     * Folds left to right, so 8-3-2 evaluates as (8-3)-2 = 3.
     */
    fun parse(): Fraction {
        var result = parseTerm()
        while (index < expression.length) {
            val operator = expression[index]
            if (operator == '+' || operator == '-') {
                index++
                val term = parseTerm()
                result = if (operator == '+') {
                    result + term
                } else {
                    result - term
                }
            } else {
                break
            }
        }
        return result
    }

    private fun parseTerm(): Fraction {
        var result = parseFactor()
        while (index < expression.length) {
            val operator = expression[index]
            // '/' before a digit is claimed by parseFraction first, so it reaches here only when it
            // follows a parenthesised factor or a completed fraction, or precedes a parenthesis.
            if (operator == '×' || operator == '/' || operator == '÷') {
                index++
                val factor = parseFactor()
                result = if (operator == '×') {
                    result * factor
                } else {
                    result / factor
                }
            } else {
                break
            }
        }
        return result
    }

    private fun parseFactor(): Fraction {
        return if (expression[index] == '(') {
            index++
            val result = parse()
            // Steps past the closing parenthesis without checking that it is one.
            index++
            result
        } else {
            parseFraction()
        }
    }

    private fun parseFraction(): Fraction {
        val numerator = parseNumber()
        // A slash or ÷ directly followed by a digit is read as part of the literal, so 3/4 becomes
        // a single Fraction(3, 4) rather than a division.
        return if (index + 1 < expression.length && (expression[index] == '/' || expression[index] == '÷') &&
            expression[index + 1].isDigit()) {
            index++
            val denominator = parseNumber()
            Fraction(numerator, denominator)
        } else {
            Fraction(numerator, BigInteger.ONE)
        }
    }

    private fun parseNumber(): BigInteger {
        val sb = StringBuilder()
        while (index < expression.length && expression[index].isDigit()) {
            sb.append(expression[index++])
        }
        // An empty digit run, as at a leading minus, makes the BigInteger constructor throw
        // NumberFormatException.
        return BigInteger(sb.toString())
    }
}
