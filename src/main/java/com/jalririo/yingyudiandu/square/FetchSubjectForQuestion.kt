/*
 * Stores content now, so that invoking this later passes it to the activity's getSubjectForAsk.
 */
package com.jalririo.yingyudiandu.square

/**
 * 输入变化后根据内容获取科目
 */
internal class FetchSubjectForQuestion(private val activity: SquareAitestActivity, private val content: String?) :
    () -> Unit {
    override fun invoke() {
        activity.getSubjectForAsk(content)
    }
}
