/*
 * Evaluates an arithmetic expression string to a reduced fraction, returned as a two-element list
 * holding the numerator and denominator as strings. Whitespace is stripped first. Each decimal
 * literal is then rewritten as reduced a/b text so the digits-only parser can read it.
 * FractionalExpressionParser evaluates the result, and simplifyFraction reduces it.
 */
@file:JvmName("FractionKt")

package com.jalririo.yingyudiandu.arithmetic.util

import java.util.regex.Pattern

fun String.evaluateFractionalExpression(): ArrayList<String> {
    val formattedExpression = this.replace("\\s".toRegex(), "")
    val pattern = Pattern.compile("\\b\\d+\\.\\d+\\b")
    val matcher = pattern.matcher(formattedExpression)
    var modifiedExpression = formattedExpression
    while (matcher.find()) {
        val match = matcher.group()
        val decimalValue = match.toDouble()
        val fractionValue = convertDecimalToFraction(decimalValue)
        modifiedExpression = modifiedExpression.replaceFirst(match, fractionValue)
    }
    val parser = FractionalExpressionParser(modifiedExpression)
    val result = parser.parse()
    val simplifiedResult = simplifyFraction(result)
    val resultArray = arrayListOf<String>()
    resultArray.add(simplifiedResult.numerator.toInt().toString())
    resultArray.add(simplifiedResult.denominator.toInt().toString())
    return resultArray
}

private fun convertDecimalToFraction(decimal: Double): String {
    var numerator = decimal
    var denominator = 1.0
    // Scales by ten until the value is within 1e-10 of a whole number, so 0.25 becomes 25/100, and
    // gcd 25 reduces it to 1/4.
    while (Math.abs(numerator - Math.rint(numerator)) > 1e-10) {
        numerator *= 10.0
        denominator *= 10.0
    }
    val n = Math.round(numerator)
    val d = denominator.toLong()
    val gcd = gcd(n, d)
    return "${n / gcd}/${d / gcd}"
}

private fun gcd(a: Long, b: Long): Long {
    return if (b == 0L) a else gcd(b, a % b)
}

fun simplifyFraction(fraction: Fraction): Fraction {
    // BigInteger.gcd is never negative, so dividing by it leaves the sign on whichever part
    // carried it.
    val gcd = fraction.numerator.gcd(fraction.denominator)
    return Fraction(fraction.numerator / gcd, fraction.denominator / gcd)
}
