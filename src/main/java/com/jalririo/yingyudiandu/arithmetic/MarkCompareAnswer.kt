/*
 * Marks the current answer and updates the on-screen content to show the result. It compares the
 * first right answer with the first user answer from the activity's arithmetic manager. It then
 * swaps the trailing placeholder icon in the content text for a result icon and stores a
 * ResultBean in the activity's result list. Finally it schedules the next arithmetic.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.lifecycle.lifecycleScope
import com.jalririo.yingyudiandu.arithmetic.bean.ResultBean
import com.jalririo.yingyudiandu.practise.span.CenterImageSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Marks the answer, records the result and shows the next arithmetic after one second.
class MarkCompareAnswer(private val activity: ArithmeticContentActivity) : (Boolean) -> Unit {
    override fun invoke(placed: Boolean) {
        // Only index 0 of each list is compared, so later elements do not affect the mark, and the
        // placed flag is ignored.
        val isRight = activity.arithmeticManager.rightAnswer[0] == activity.arithmeticManager.userAnswer[0]
        // The cast requires the content text to have been set as a SpannableString; any other
        // CharSequence type throws here.
        val styledText = activity.textviewContent.text as SpannableString
        val ssb = SpannableStringBuilder(styledText)

        // Taking [0] requires a CenterImageSpan on the final character, and throws if there is
        // none.
        val imageSpan = ssb.getSpans(
            ssb.length - 1,
            ssb.length,
            CenterImageSpan::class.java
        )[0]

        // The span and its one-character anchor text are both removed, so the appended icon takes
        // the same final position.
        ssb.removeSpan(imageSpan)
        ssb.replace(ssb.length - 1, ssb.length, "")
        ssb.append(activity.createIconSpan(true, isRight))
        activity.textviewContent.text = ssb

        val resultBean = ResultBean(
            activity.arithmeticManager.arithmetic,
            activity.arithmeticManager.type,
            activity.arithmeticManager.rightAnswer,
            activity.arithmeticManager.userAnswer,
            activity.arithmeticManager.rightAnswer[0] == activity.arithmeticManager.userAnswer[0],
            activity.arithmeticManager.answersTemplate,
            activity.arithmeticManager.symbol,
            activity.arithmeticManager.specialAnswer
        )
        activity.resultList.add(resultBean)
        // The one-second wait runs off the main thread, and showArithmetic is switched back to
        // Main; lifecycleScope cancels the job if the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                activity.showArithmetic()
            }
        }
    }
}
