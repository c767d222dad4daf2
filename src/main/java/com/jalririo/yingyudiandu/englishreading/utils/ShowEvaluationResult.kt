package com.jalririo.yingyudiandu.englishreading.utils

import android.view.View

import kotlinx.coroutines.CoroutineScope

/**
 * Hides the loading view and shows the result and bottom bar.
 **/
internal class ShowEvaluationResult(private val util: AliStyleGenduUtil) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Runs as a coroutine block; the scope is unused, and only the three visibilities change, so
     * the result and bottom bar appear together once loading is hidden.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The views are changed directly, so this block must be launched on the main dispatcher. A
        // background dispatcher would throw.
        util.relativelayoutLoading.visibility = View.GONE
        util.relativelayoutResult.visibility = View.VISIBLE
        util.linearlayoutBottom.visibility = View.VISIBLE
    }

}
