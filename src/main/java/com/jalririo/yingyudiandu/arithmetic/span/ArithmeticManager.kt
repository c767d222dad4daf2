package com.jalririo.yingyudiandu.arithmetic.span

import android.text.SpannableStringBuilder

import com.jalririo.yingyudiandu.practise.span.MarkerViewSpan

/**
 * Describe : 配置的数据
 */
class ArithmeticManager {

    /**
     * type holds one of these values. The default of 1 means TYPE_FOUR_OPERATIONS.
     */
    companion object {
        const val TYPE_FOUR_OPERATIONS = 1//四则运算类型
        const val TYPE_COMPARE = 2
        const val TYPE_CONVERT = 3
        const val TYPE_SIMPLIFY = 4
        const val TYPE_REWRITE = 5
        const val TYPE_SPECIAL = 6//特殊要求必须经过特殊调整
    }

    var indexSpan: Int = 0//算式的index
    var indexAnswers: Int = 0//答案的index
    var type: Int = 1//算术类型，取值见 TYPE_ 常量
    var proportion: Float = 1.0f//两者之间的间隔
    var arithmetic: String = ""//算式
    var answersTemplate: String = ""//答案填充（不带符号 用户填入答案的 格式化
    var rightAnswer = arrayListOf<String>()//正确答案，或者符合题意的
    var userAnswer = arrayListOf<String>()//用户答案 分布格式化
    var fraction: Boolean = false //分数
    var remainder: Boolean = false //是否有余数
    var showAnswerSpan = SpannableStringBuilder()//显示答案的span
    /**
     * Each entry is one span, so the arithmetic span and the answer span both count toward its
     * length.
     */
    var markerViewSpanArray = arrayListOf<MarkerViewSpan>()//前一个索引算式span，后一个索引答案span
    var symbol: String = ""//符号
    /**
     * Passed into ResultBean.specialAnswer alongside the other result fields.
     */
    var specialAnswer: String = ""//答案，保存答案到用户答案草稿



}
