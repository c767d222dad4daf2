package com.jalririo.yingyudiandu.arithmetic.util

/**
 * 计算含分数的算式，返回化简后的 [分子, 分母]
 */
fun evaluateFractionalExpression(expression: String): ArrayList<String> = expression.evaluateFractionalExpression()
