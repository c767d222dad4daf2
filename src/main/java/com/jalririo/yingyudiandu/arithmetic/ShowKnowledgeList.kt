/*
 * Applies one page of a knowledge-point response to ArithmeticUnitActivity when invoked as a
 * suspend function. It reads the activity's page number and writes its adapter, list view, empty
 * view and emptyStatusKnow flag; the scope argument goes unused.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.view.View
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticKnowledgeBean
import kotlinx.coroutines.CoroutineScope

/**
 * 口算单元 Activity 知识点数据的显示处理
 */
internal class ShowKnowledgeList(
    private val arithmeticKnowledgeBean: ArithmeticKnowledgeBean,
    private val activity: ArithmeticUnitActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (arithmeticKnowledgeBean.code == 2000){
            // On page 1 the adapter is cleared before adding, so a refresh replaces the list
            // rather than appending to it, and the first item starts expanded.
            if (activity.page == 1) {
                val mList: List<ArithmeticKnowledgeBean.KnowledgeList> = arithmeticKnowledgeBean.data.list
                if (mList.isNotEmpty()) {
                    mList[0].isExpand = true
                }
                activity.arithmeticKnowledgeAdapter.clear()

            }
            val mList: List<ArithmeticKnowledgeBean.KnowledgeList> = arithmeticKnowledgeBean.data.list
            activity.arithmeticKnowledgeAdapter.addAll(mList)
            // Only a page of exactly 20 items leaves loading on; 19 or 0 items mark the end of the
            // list.
            if (mList.size == 20) {
                activity.recyclerviewKnowledgeList.refreshComplete(20)
            } else {
                activity.recyclerviewKnowledgeList.refreshComplete(20)
                activity.recyclerviewKnowledgeList.setNoMore(true)
            }
            activity.emptyStatusKnow = 1
        }else {
            // A failed first page shows the empty view, while a failed later page keeps what is
            // shown and just stops loading.
            if (activity.page == 1) {
                activity.emptyStatusKnow = 0
                activity.emptyView.visibility = View.VISIBLE
            }else {
                activity.emptyStatusKnow = 1
                activity.recyclerviewKnowledgeList.setNoMore(true)
            }
        }
    }
}
