/*
 * Renders each answered arithmetic question as a spannable line: the question with the user's
 * answer filled in, a second line with the correct answer when the user was wrong, and a right or
 * wrong icon. Each bind copies a ResultBean into a fresh ArithmeticManager, which the private
 * helpers then read. initAnswers picks an answer renderer by question type,
 * jointArithmeticAndAnswers stitches that answer into the question text, and dealQuestionStyle
 * turns every digits/digits fraction into a FractionView wrapped in a MarkerViewSpan. Size and
 * colour encode state: 16sp for the question line, 12sp gray for the correct answer, #ff4800 for
 * wrong answers.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.arithmetic.bean.ResultBean
import com.jalririo.yingyudiandu.arithmetic.span.ArithmeticManager
import com.jalririo.yingyudiandu.arithmetic.span.FractionView
import com.jalririo.yingyudiandu.practise.span.MarkerViewSpan
import com.jalririo.yingyudiandu.utils.DisplayUtil

import java.util.regex.Pattern

/**
 * 口算结果界面适配器
 */
class ArithmeticResultAdapter(context: Context) : ListBaseAdapter<ResultBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_arithmetic_result
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        // A fresh manager is filled on every bind; jointArithmeticAndAnswers also stores
        // showAnswerSpan in it, so sharing one across rows would mix their answers.
        val mArithmeticManager = ArithmeticManager()
        mArithmeticManager.type = mDataList[position].arithmeticType
        mArithmeticManager.rightAnswer = mDataList[position].rightAnswer
        mArithmeticManager.userAnswer = mDataList[position].userAnswer
        mArithmeticManager.arithmetic = mDataList[position].arithmetic
        mArithmeticManager.answersTemplate = mDataList[position].template
        mArithmeticManager.symbol = mDataList[position].symbol
        mArithmeticManager.specialAnswer = mDataList[position].specialAnswer

        val textviewArithmetic = holder.getView<TextView>(R.id.textviewArithmetic)
        val textviewRightAnswer = holder.getView<TextView>(R.id.textviewRightAnswer)
        textviewArithmetic.text = jointArithmeticAndAnswers(mArithmeticManager , mDataList[position].right)//算式
        if(mDataList[position].right){
            //答题正确
            textviewRightAnswer.visibility = View.GONE
            textviewRightAnswer.text = ""
        }else{
            textviewRightAnswer.visibility = View.VISIBLE
            // The correct-answer line is always built with right and showRightAnswer both true,
            // which gives the gray 12sp style; special questions show specialAnswer instead of the
            // template-based answer.
            textviewRightAnswer.text = SpannableStringBuilder("正确答案：")
                .append(if (mArithmeticManager.type == ArithmeticManager.TYPE_SPECIAL) dealQuestionStyle(mArithmeticManager.specialAnswer , mArithmeticManager , true , true)
                else initAnswers(mArithmeticManager , true , true))//正确答案
        }
        val imageviewShowRight = holder.getView<ImageView>(R.id.imageviewShowRight)
        imageviewShowRight.setImageDrawable(
            if(mDataList[position].right) {
                ContextCompat.getDrawable(mContext, R.drawable.kousuanlianxi_icon_right)//正确
            }else{
                ContextCompat.getDrawable(mContext, R.drawable.kousuanlianxi_icon_wrong)//错误
            }
        )
    }

    private fun jointArithmeticAndAnswers(arithmeticManager : ArithmeticManager , right : Boolean = true) : SpannableStringBuilder{
        // showAnswerSpan holds the user's answer, coloured according to whether it was right.
        arithmeticManager.showAnswerSpan = initAnswers(arithmeticManager , right , false)//此句必须放上面 下面拼接需要showAnswerSpan
        val builder = when (arithmeticManager.type) {
            ArithmeticManager.TYPE_FOUR_OPERATIONS, ArithmeticManager.TYPE_CONVERT, ArithmeticManager.TYPE_SIMPLIFY, ArithmeticManager.TYPE_REWRITE
            -> {
                //设置四则运算算式，再拼接运算符和答案
                val akb = SpannableStringBuilder(dealQuestionStyle(arithmeticManager.arithmetic))
                val answersSpan = SpannableStringBuilder(arithmeticManager.showAnswerSpan)
                akb.append(arithmeticManager.symbol).append(answersSpan)
            }
            ArithmeticManager.TYPE_COMPARE//数值大小比较
            -> {
                //拼接要显示的答案，?号两侧为比较的两个值
                val rightAnswersSpan = SpannableStringBuilder(arithmeticManager.showAnswerSpan)
                // Compare questions hold two values around a "?": "3/4?2/3" splits into "3/4" and
                // "2/3", and the user's answer goes between them. Trailing empty pieces are
                // dropped, so "3/4?" gives one part and the row becomes an empty line.
                val params = arithmeticManager.arithmetic.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (params.size == 2) {
                    val akb = dealQuestionStyle(params[0])
                    val alb = dealQuestionStyle(params[1])
                    akb.append(rightAnswersSpan).append(alb)
                } else {
                    SpannableStringBuilder()
                }
            }
            ArithmeticManager.TYPE_SPECIAL
            -> {
                // Special questions have no separate question part; the whole line comes from the
                // answer template rendered by initAnswersStyle.
                SpannableStringBuilder(arithmeticManager.showAnswerSpan)
            }
            else -> {
                SpannableStringBuilder("")
            }
        }

        return builder
    }

    private fun initAnswers(arithmeticManager : ArithmeticManager , right: Boolean , showRightAnswer: Boolean) : SpannableStringBuilder{
        // Compare answers are a single value, the other listed types go through the template
        // renderer, and any other type yields an empty builder.
        return when (arithmeticManager.type) {
            ArithmeticManager.TYPE_FOUR_OPERATIONS, ArithmeticManager.TYPE_CONVERT, ArithmeticManager.TYPE_SIMPLIFY, ArithmeticManager.TYPE_REWRITE, ArithmeticManager.TYPE_SPECIAL
            -> {
                initAnswersStyle(arithmeticManager , right , showRightAnswer)
            }
            ArithmeticManager.TYPE_COMPARE -> initCompareAnswer(arithmeticManager , right , showRightAnswer)//数值大小比较
            else -> {
                SpannableStringBuilder("")
            }
        }
    }

    /**
     * 处理算式和答案显示样式
     * @param right 答题是否正确
     * @param showRightAnswer 是否显示正确答案
     */
    private fun initAnswersStyle(arithmeticManager : ArithmeticManager , right: Boolean , showRightAnswer: Boolean) : SpannableStringBuilder {
        val answersBuilder = SpannableStringBuilder()
        val template = arithmeticManager.answersTemplate// 获取答案模板
        // The lookahead split keeps each "?" at the start of its piece, so "A?B?C" becomes "A",
        // "?B" and "?C". Each "?" stands for one fraction, which takes two consecutive answer
        // entries as numerator and denominator.
        val templates = template.split("(?=\\?)".toRegex()).toTypedArray() // 将模板变成数组模式
        var usePosition = 0
        for (item in templates) {
            if (item.isEmpty()) {
                continue
            }
            if (!item.contains("?")) {
                answersBuilder.append(dealQuestionStyle(item , arithmeticManager , right , showRightAnswer))
                continue
            }
            // Rendering stops once rightAnswer has fewer than two unused entries left; userAnswer
            // is read at the same indices, so it needs at least as many entries.
            if (usePosition >= arithmeticManager.rightAnswer.size) {
                break
            }
            if (usePosition + 1 >= arithmeticManager.rightAnswer.size) {
                break
            }
            // 化分数
            //如果是分数样式
            val top = arithmeticManager.rightAnswer[usePosition] // 获取分子部分答案
            val bottom = arithmeticManager.rightAnswer[usePosition + 1] // 获取分母部分答案
            val rightTop = if (showRightAnswer) arithmeticManager.rightAnswer[usePosition] else arithmeticManager.userAnswer[usePosition] // 获取左边的答案 即上边的答案
            val rightBottom = if (showRightAnswer) arithmeticManager.rightAnswer[usePosition + 1] else arithmeticManager.userAnswer[usePosition + 1] // 获取右边的答案
            val rightColor: Int //分数正确的颜色
            val wrongColor: Int ////分分错误的颜色
            // Wrong answers are orange on both lines, while right answers are dark on the question
            // line and gray on the correct-answer line.
            if (right) {
                if (showRightAnswer) {
                    rightColor = ContextCompat.getColor(mContext, R.color.text_666666)
                    wrongColor = ContextCompat.getColor(mContext, R.color.text_666666)
                } else {
                    rightColor = ContextCompat.getColor(mContext, R.color.text_333333)
                    wrongColor = ContextCompat.getColor(mContext, R.color.text_333333)
                }
            } else {
                rightColor = Color.parseColor("#ff4800")
                wrongColor = Color.parseColor("#ff4800")
            }

            //分数文字大小
            val textSize = if (showRightAnswer) DisplayUtil.sp2px(mContext, 12f) else DisplayUtil.sp2px(mContext, 16f)
            val view = FractionView(mContext, textSize, 0, 1.0f, rightColor, wrongColor, false, -1, rightTop, rightBottom, rightTop, rightBottom, 3.0f)
            // 通过该span将该view显示在文本框中
            usePosition = usePosition + 2 // 移到下一组分子分母
            // The span's underlying text is always the correct "top/bottom", while the view draws
            // rightTop over rightBottom. For example, with rightAnswer ["3","4"] and userAnswer
            // ["2","5"], the question line holds the text "3/4" but draws 2 over 5.
            val orderBuilder = SpannableStringBuilder("$top/$bottom")
            orderBuilder.setSpan(MarkerViewSpan(view), 0, orderBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            answersBuilder.append(orderBuilder)
            // The rest of the piece after its "?" follows the fraction and is styled by
            // dealQuestionStyle.
            answersBuilder.append(dealQuestionStyle(item.replace("?", "") , arithmeticManager , right , showRightAnswer))
        }
        // For wrong answers an orange ForegroundColorSpan covers the whole answer, except for
        // special questions: their template text keeps the dark colour, and only the fraction
        // views are orange.
        if(!right){
            //单独给错误答案的字体设置颜色
            if (arithmeticManager.type != ArithmeticManager.TYPE_SPECIAL){
                answersBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#ff4800")), 0, answersBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return answersBuilder
    }

    /**
     * 处理需要比较大小的算式
     * @param right 答题是否正确
     * @param showRightAnswer 是否显示正确答案
     */
    private fun initCompareAnswer(arithmeticManager : ArithmeticManager , right: Boolean , showRightAnswer: Boolean) : SpannableStringBuilder {
        var rightMessage: String //答案内容
        var textColor: Int
        if (showRightAnswer) {
            // Only the first entry is used, so the chosen answer list must not be empty or the
            // indexing throws.
            rightMessage = arithmeticManager.rightAnswer[0]
        } else
            rightMessage = arithmeticManager.userAnswer[0]

        textColor = if (right) {
            if (showRightAnswer) {
                ContextCompat.getColor(mContext, R.color.text_666666)
            } else {
                ContextCompat.getColor(mContext, R.color.text_333333)
            }

        }else{
            Color.parseColor("#ff4800")
        }

        val answersBuilder = SpannableStringBuilder(rightMessage)
        answersBuilder.setSpan(ForegroundColorSpan(textColor), 0, answersBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return answersBuilder
    }

    private fun dealQuestionStyle(template : String , arithmeticManager : ArithmeticManager? = null , right : Boolean = true , showRightAnswer : Boolean = false): SpannableStringBuilder {
        val list = mutableListOf<String>()
        // Only runs of digits, a slash and digits count as fractions, such as "12/5"; any other
        // characters stay in the plain pieces between them.
        val fraction = "\\d+/\\d+"
        val pattern = Pattern.compile(fraction)
        val matcher = pattern.matcher(template)
        while (matcher.find()) {
            list.add(matcher.group())
        }
        val textSize = if (showRightAnswer) DisplayUtil.sp2px(mContext , 12F) else DisplayUtil.sp2px(mContext , 16F)
        // Gray for the correct-answer line; dark for right answers and for special questions;
        // orange otherwise.
        val contentColor = if (showRightAnswer) {
            ContextCompat.getColor(mContext, R.color.text_666666)
        } else {
            if(right || (arithmeticManager != null && arithmeticManager.type == ArithmeticManager.TYPE_SPECIAL)){
                ContextCompat.getColor(mContext, R.color.text_333333)
            }else{
                Color.parseColor("#ff4800")
            }
        }
        var position = 0
        // With no fraction, the whole text becomes one FractionView, passed as the numerator with
        // "1" as the denominator.
        if (list.isEmpty()) {
            val view = FractionView(mContext, textSize, 0, 1.0f, contentColor, contentColor, false, -1,
                template, "1", template, "1", 3.0f)
            val span = MarkerViewSpan(view)
            val result = SpannableStringBuilder(template)
            result.setSpan(span, 0, template.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return result
        } else {
            val result = SpannableStringBuilder()
            // Each fraction is preceded by the gap since the previous one, rendered by a recursive
            // call. That gap holds no further match, so the recursion ends in the no-fraction
            // branch. Trace for "1/2+1/2": the first match at 0 gives an empty gap and position 3.
            // The search from 3 then finds the second "1/2" at 4, with the gap "+" and position 7.
            // Starting indexOf at position is what finds the second of two equal fractions.
            list.forEach {
                //当前模板的起始位置
                val startIndex = position
                //当前分数的起始位置
                val commonIndex = template.indexOf(it, startIndex, false)
                //记录下一个算式 获取结束位置
                position = commonIndex + it.length
                //获取含有分数的文字部分
                val text = it.split("/")
                val topText = text[0]
                val bottomText = text[1]
                val view = FractionView(mContext, textSize, 0, 1.0f, contentColor, contentColor, false, -1, topText, bottomText, topText, bottomText, 3.0f)
                val span = MarkerViewSpan(view)
                val orderBuilder = SpannableStringBuilder(it)
                orderBuilder.setSpan(span, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                result.append(dealQuestionStyle(template.substring(startIndex, commonIndex) , arithmeticManager , right , showRightAnswer))
                result.append(orderBuilder)
            }
            // Text after the last fraction, if there is any, is appended the same way.
            if (position < template.length) {
                result.append(dealQuestionStyle(template.substring(position, template.length) , arithmeticManager , right , showRightAnswer))
            }
            return result
        }
    }
}
