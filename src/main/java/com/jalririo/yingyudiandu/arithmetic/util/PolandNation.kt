/*
 * Validates and evaluates arithmetic expression strings using exact decimal arithmetic. getCount
 * runs four stages in a fixed order. It rewrites each |…| pair as the ABS symbol plus brackets,
 * splits the text into number, operator and bracket tokens, and reorders them into postfix form
 * with an operator stack. It then evaluates the postfix list on an operand stack. The result is a
 * two-element list: the formatted value, then "true" or "false" for whether every division fit
 * within 8 decimal places. isTrueExpression is a separate character-by-character check that
 * getCount does not call itself.
 */
package com.jalririo.yingyudiandu.arithmetic.util

import com.jalririo.yingyudiandu.utils.LogU
import com.jalririo.yingyudiandu.utils.filterWhitespaceAndLineBreaks
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Stack
import java.util.regex.Pattern

object PolandNation {


    /**
     * Each stage consumes the previous stage's output. The absolute-value rewrite works on the raw
     * text so that the split sees the ABS symbol and its brackets as ordinary tokens. Nothing is
     * validated here, so malformed text can throw from the stacks or from BigDecimal.
     */
    fun String.getCount():ArrayList<String>{
        val sufferList = getSufferList(getSplitList(convertAbsToFunction(this)))
        return cal(sufferList)//逆波兰式
    }


    /**
     * Returns the first "digits, operator, digits" run directly before an '=', so "12+3=15" gives
     * "12+3". It returns an empty string when nothing matches. Decimals, brackets and longer
     * chains are not captured.
     */
    private fun findExpressionLeft(text:String):String{
        val pattern = Pattern.compile("(\\d+[+\\-*/]\\d+)=.*")
        val matcher = pattern.matcher(text)
        if (matcher.find()) {
            val expression = matcher.group(1)?.toString() ?: ""
            return expression
        }
        return ""
    }

    /**
     * 校验算式是否合法：只允许数字、运算符、小数点、括号、绝对值符号和空格，
     * 并检查空格、括号配对、运算符和小数点的位置，以及除数不能以0开头
     */
    fun String.isTrueExpression(): Boolean {
        val str = filterWhitespaceAndLineBreaks(this)
        if(str.isEmpty() ||//空字符串
            isOperator(str[str.length-1]) ||//非法末位字符
            isPoint(str[0])||//非法头位字符
            isPoint(str[str.length-1])//非法末位字符
        ){
            return false
        }

        // 初始化括号堆栈
        val bracketStack = Stack<Char>()

        // A single pass keeps the bracket stack in step with the text: each '(' pushes and each
        // ')' pops. A ')' met while the stack is empty therefore has no opener.
        var i = 0
        while (i < str.length) {
            val currentChar = str[i]

            // 检查当前字符是否有效
            if (!(isNumber(currentChar) ||
                        isOperator(currentChar) ||
                        isPoint(currentChar) ||
                        isBracket(currentChar) ||
                        isAbs(currentChar) ||
                        currentChar==' '
                        )) {
                return false
            }
            //下一个字符不为空格的索引
            var nextIndex = getNextIndexOfNotBlankSpace(str,i)
            //上一个字符不为空格的索引
            var preIndex = getPreIndexOfNotBlankSpace(str,i)
            //检测位于空格的符号是否是合规的
            if (currentChar == ' ') {
                //空格两侧不能是小数点，也不能两侧都是数字或都是运算符
                if(isPoint(str[preIndex])||//(1 .)
                    isPoint(str[nextIndex])||
                    (isNumber(str[preIndex]) && isNumber(str[nextIndex]))||//(1 1)不合法
                    (isOperator(str[preIndex]) && isOperator(str[nextIndex]))//(- -)不合法,(* -)不合法
                ){
                    return  false
                }
            }

            // 检查括号匹配
            if (currentChar == '(') {
                //开括号后一个字符不能是小数点、乘号、除号或闭括号
                if (isPoint(str[nextIndex]) ||
                    str[nextIndex].toString() == Operation.MUL.getSymbol() ||
                    str[nextIndex].toString() == Operation.DEV.getSymbol() ||
                    str[nextIndex] == ')'
                ) {
                    return false
                }
                bracketStack.push(currentChar)

            }
            if (currentChar == ')') {
                //当前文本是闭括号
                //闭括号前必须有对应的开括号,后一个字符只能是运算符、闭括号或绝对值符号
                if (bracketStack.isEmpty() ||
                    (nextIndex < str.length && !(isOperator(str[nextIndex])||str[nextIndex]==')' ||str[nextIndex]=='|'))

                ) {
                    return false
                }

                bracketStack.pop()
            }
            //除数不得为0
            if(currentChar.toString()==Operation.DEV.getSymbol() && str[nextIndex]=='0'){
                return false
            }
            //运算符不允许连续出现
            if(isOperator(currentChar)){
                // nextIndex skips blanks, so "3*-2" and "3* -2" both fail. A negative operand has
                // to sit in brackets, as in "3*(-2)".
                if(
                    /*前一个字符不能是小数点*/
                    (preIndex >= 0 && isPoint(str[preIndex])) ||
                            /*后一个字符不能是小数点*/
                            isPoint(str[nextIndex]) ||
                            /*符号后面不能紧跟闭括号,不允许(-)*/
                            str[nextIndex] == ')' ||
                            /*后一个字符不能是运算符*/
                            isOperator(str[nextIndex])

                ){
                    return false
                }
            }

            //小数点前后都必须是数字
            if(isPoint(currentChar) && (!isNumber(str[preIndex]) || !isNumber(str[nextIndex]) ||
                        str.substring(0, i).takeLastWhile { isNumber(it) || isPoint(it) }.contains('.'))){
                return false
            }
            i++
        }

        // 检查括号是否全部匹配
        return bracketStack.isEmpty()
    }



    /**
     * 将算式拆分为数字和符号组成的列表，跳过空格、换行和制表符
     */
    private fun getSplitList(text:String):List<String>{
        // Digits and points are grouped greedily, so "12.5 + (3)" becomes
        // ["12.5","+","(","3",")"].
        val elements = ArrayList<String>()
        val stringBuffer = StringBuffer()
        var i = 0
        while (i < text.length) {
            val currentChar = text[i]
            when {
                currentChar in '0'..'9' || currentChar == '.' -> {
                    // 数字或小数点，开始构建一个完整的数字
                    stringBuffer.delete(0, stringBuffer.length)
                    stringBuffer.append(currentChar)
                    while (i + 1 < text.length && (text[i + 1] in '0'..'9' || text[i + 1] == '.')) {
                        stringBuffer.append(text[++i])
                    }
                    elements.add(stringBuffer.toString())
                }

                currentChar == '+' || currentChar == '-' || currentChar == '*' || currentChar == '/' || currentChar == '(' || currentChar == ')'  -> {
                    // 运算符
                    elements.add(currentChar.toString())
                }


                currentChar == '\n' ||currentChar == ' ' || currentChar == '\t' -> {
                    // 空格，回车换行制表符，跳过
                }
                else -> {
                    // Any other character, including the ABS symbol inserted by
                    // convertAbsToFunction, becomes its own single-character token.
                    elements.add(currentChar.toString())
                }
            }

            i++
        }
        return elements
    }

    // 获取后缀表达式（逆波兰表达式）
    private fun getSufferList(splitList:List<String>):List<String>{

        // The stack holds "(" markers and operators still waiting for their right operand.
        val stack = Stack<String>()
        val suffixExpression = ArrayList<String>()

        for (token in splitList) {
            when {
                // 数字直接添加到输出
                // 使用正则表达式匹配整数和小数
                token.matches(Regex("^\\d+(\\.\\d+)?")) -> {
                    suffixExpression.add(token)
                }
                // 左括号压入栈
                token == "(" -> stack.push(token)
                // 右括号时，从栈中pop出运算符直到找到左括号
                token == ")" -> {
                    // This relies on a matching "(" being on the stack. For an unbalanced ")",
                    // peek on an empty Stack throws EmptyStackException.
                    while (stack.peek() != "(") {
                        suffixExpression.add(stack.pop())
                    }
                    stack.pop() // Pop the left parenthesis
                }
                // 对于其他运算符，根据优先级规则进行处理
                else -> {
                    // Using >= pops equal-precedence operators before the new one is pushed.
                    // "8-3-2" therefore becomes 8 3 - 2 -, grouping left to right.
                    while (!stack.isEmpty() && getOperation(stack.peek()).getPrecedence() >= getOperation(token).getPrecedence()) {
                        suffixExpression.add(stack.pop())
                    }
                    stack.push(token)
                }
            }
        }

        // 将栈中剩余的运算符pop到输出
        while (!stack.isEmpty()) {
            suffixExpression.add(stack.pop())
        }

        return suffixExpression
    }

    //绝对值转成函数计算,以便逆波兰式计算：每对|中前一个换成绝对值符号加开括号，后一个换成闭括号
    private fun convertAbsToFunction(text: String): String {
        var result = text
        while (true) {
            // A '|' after a digit or ')' closes a term. The first such closer is paired with the
            // nearest '|' before it (the opener), so "|3-5|+|2-7|" and nested terms pair inside out.
            val close = result.indices.firstOrNull { result[it] == '|' && result.lastIndexOf('|', it - 1) >= 0 &&
                    getPreIndexOfNotBlankSpace(result, it).let { p -> isNumber(result[p]) || result[p] == ')' } } ?: result.length
            // When the search found a closer, an earlier '|' is guaranteed, which also keeps p at
            // 0 or above. Otherwise close is result.length and start is the last '|' in the text.
            // The loop therefore ends only once no '|' remains.
            val start = result.lastIndexOf('|', close - 1)
            if (start < 0) break
            // "|3|" becomes the ABS symbol followed by "(3)". If the opener is
            // followed by neither a digit nor '(', a 0 is inserted, so "|-2|" becomes the ABS
            // symbol followed by "(0-2)".
            if(result.substring(start+1).matches(Regex("^\\d.*")) ||
                result.substring(start+1).startsWith('(')
            ){
                result = result.substring(0, start) +
                        Operation.ABS.getSymbol() + "(" +
                        result.substring(start + 1)
            }else{
                // |后面既不是数字也不是括号时，在括号里补一个0再接后面的内容
                result =
                    result.substring(0, start) +
                            Operation.ABS.getSymbol() +
                            "(0" +
                            result.substring(start + 1)
            }
            // The opener has already been replaced, so the first '|' at or after start is this
            // pair's closer, and it becomes ")". For example, "|3-5|+|2-7|" takes two passes and
            // ends as ABS(3-5)+ABS(2-7), where ABS is the symbol.
            val end = result.indexOf('|', start)
            result =
                result.substring(0, end) +
                        ")" +
                        result.substring(end + 1)

        }
        return result
    }

    /**
     * Evaluates the postfix tokens using a stack of operand strings. Every intermediate result is
     * pushed back as its BigDecimal toString() and parsed again when popped.
     */
    private fun cal(list:List<String>):ArrayList<String>{

        val outStack =  Stack<String>()// 操作数栈
        var result = BigDecimal("0.0")
        // 除法结果是否精确(未用满8位小数)
        var isExact = true
        // 遍历
        list.forEach {
            if (it.matches(Regex("""\d+(\.\d+)?"""))) {
                // 如果是数字,先存入栈中，遇到运算符时再pop出来计算
                outStack.push(it)
            } else if(it == Operation.ABS.getSymbol()){
                // 绝对值只取出一个数
                result = BigDecimal(outStack.pop()).abs()
                outStack.push(result.toString())
            }else{
                // 运算符，取出之前的两个数，进行计算，一般来说，计算用的变量a是后出现，b是先出现，比如3-4，前面的3是b，后面的4是a
                val a = BigDecimal(outStack.pop())
                // With only one operand on the stack, the pop throws and the left operand becomes
                // 0, so "(-3)" evaluates as 0-3 = -3.
                val b = try{BigDecimal(outStack.pop())} catch (e: Exception) {BigDecimal("0")  }// 例如(-3)这种情况

                when(it){
                    Operation.ADD.getSymbol()-> result = a.add(b)
                    Operation.DEC.getSymbol() -> result = b.subtract(a)
                    Operation.MUL.getSymbol() -> result = a.multiply(b)
                    Operation.DEV.getSymbol() ->{
                        // Quotients are rounded half-up to exactly 8 decimal places, so 2/3 gives
                        // 0.66666667.
                        result = b.divide(a,8, RoundingMode.HALF_UP)
                        var strDob = result.toString().trimEnd('0','.')
                        if(strDob.length == 0){
                            strDob = "0"
                        }
                        // If trimming removed nothing, all 8 decimals are in use and the quotient
                        // is marked inexact. 1/3 = 0.33333333 keeps its length, while 1/4 =
                        // 0.25000000 trims to 0.25. Once false, isExact is never reset.
                        if(result.toString().length==strDob.length){
                            //是无限小数
                            isExact = false
                        }
                    }
                    // The exponent is truncated by toInt(), so a 3.7 exponent acts as 3.
                    // BigDecimal.pow throws ArithmeticException for a negative exponent.
                    Operation.POW.getSymbol() ->{
                        //乘方
                        result = b.pow(a.toInt())
                    }
                }
                outStack.push(result.toString())
            }
        }
        val value = BigDecimal(outStack.pop())
        val formattedValue =
            //不是整数时去掉末尾的0和小数点,是整数时直接输出整数
            if(value.remainder(BigDecimal("1")).compareTo(BigDecimal("0.0")) != 0){
                value.toString().dropLastWhile { it == '0' }.dropLastWhile { it == '.'}
            } else{
                // longValueExact throws ArithmeticException when the whole number is outside the
                // Long range.
                value.longValueExact().toString()
        }

        LogU.Ld("AAAAAAAAAAAAAAAXXXXWW", "formattedValue:$formattedValue")
        // The first element is the display value and the second the exactness flag; getCount
        // returns this list unchanged.
        return ArrayList<String>().apply {
            add(formattedValue)
            add(isExact.toString())
        }

    }

    /******************************以下都是计算的辅助方法*******************************/


    private fun isDecimal(number: Double): Boolean {
        // toInt() truncates, so 2.5 - 2 = 0.5 returns true, and 3.0 returns false.
        return number - number.toInt() != 0.0
    }
    private fun gcd(a: Int, b: Int): Int {
        // Euclid's method: gcd(12, 18) → gcd(18, 12) → gcd(12, 6) → gcd(6, 0) = 6.
        return if (b == 0) a else gcd(b, a % b)
    }

    private fun isRecurringDecimal(numerator: Int, denominator: Int): Boolean {
        // Returns true whenever the two numbers share a factor above 1, so 2 and 4 (gcd 2) give
        // true and 1 and 3 give false.
        return gcd(numerator, denominator) != 1
    }

    private fun isOperator(ch: Char):Boolean{
        // Compares the character with the symbol of each Operation except OTHER's. Which
        // characters count as operators therefore depends entirely on the Operation enum.
        return Operation.values().filter {
            it.getSymbol().toString() == ch.toString()
                    //排除掉OTHER
                    && it.getSymbol() != Operation.OTHER.getSymbol()
        }.isNotEmpty()//只要不为空,就算是运算符
    }

    private fun isPoint(ch: Char):Boolean{
        return '.'==ch
    }

    private fun isNumber(ch: Char):Boolean{
        // ':' is the character right after '9', so this accepts exactly '0' through '9'.
        return  ch >= '0' && ch < ':'
    }

    private fun isBracket(ch: Char):Boolean{
        return ch=='(' || ch==')'
    }

    private fun isAbs(ch: Char):Boolean{
        return ch=='|'
    }

    /**
     * Returns -1 when only spaces, or nothing, come before index.
     */
    private fun getPreIndexOfNotBlankSpace(str: String,index:Int) = let {
        var start = index-1
        //迭代上一个不为空格的索引
        while (start>=0 && str[start]==' '){
            start--
        }
        start
    }

    /**
     * 获取下一个非空格字符的索引
     */
    private fun getNextIndexOfNotBlankSpace(str: String,index: Int) = let {
        // Returns str.length when only spaces, or nothing, follow index. isTrueExpression indexes
        // the string with this value.
        var nextIndex = index+1
        while (nextIndex < str.length && str[nextIndex] == ' ') {
            nextIndex++
        }
        nextIndex
    }

    /**
     * 字符串符号转运算符枚举
     */
    private fun getOperation(symbol:String):Operation=when(symbol){
        Operation.ADD.getSymbol() -> Operation.ADD
        Operation.DEC.getSymbol() -> Operation.DEC
        Operation.MUL.getSymbol() -> Operation.MUL
        Operation.DEV.getSymbol() -> Operation.DEV
        Operation.ABS.getSymbol() -> Operation.ABS
        Operation.POW.getSymbol() -> Operation.POW
        else -> Operation.OTHER
    }
}
