/*
 * Holds one set of paper-list query arguments and, each time it is invoked, passes them unchanged
 * to the activity's getPaperMainList, so a failed load can be repeated with the same filters and
 * page.
 */
package com.jalririo.yingyudiandu.testpaper

/**
 * 重新加载的方法
 */
internal class PaperListRetry(
    private val activity: TestPaperMainActivity,
    private val areaid: String?,
    private val areapid: String?,
    private val areacid: String?,
    private val grade: String?,
    private val ceci: String?,
    private val subject: String?,
    private val edition: String?,
    private val year: String?,
    private val page: Int
) : () -> Unit {
    override fun invoke() {
        activity.getPaperMainList(
            areaid,
            areapid,
            areacid,
            grade,
            ceci,
            subject,
            edition,
            year,
            page
        )
    }
}
