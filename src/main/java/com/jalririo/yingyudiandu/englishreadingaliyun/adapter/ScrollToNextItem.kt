package com.jalririo.yingyudiandu.englishreadingaliyun.adapter

import kotlinx.coroutines.CoroutineScope

// Scrolls the content list on to the item after the current one
internal class ScrollToNextItem(private val adapter: ReadingALiYunContentAdapter) : suspend (CoroutineScope) -> Unit {
    /**
     * Marks the adapter as scrolling before the smooth scroll starts, so the adapter can tell this
     * programmatic scroll apart from one started by the user.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        adapter.isScrolling = true
        // positionNew is read when the block runs, not when this object was created.
        adapter.recyclerView.smoothScrollToPosition(adapter.positionNew + 1)
    }
}
