/*
 * Applies a unit-list response to ArithmeticUnitActivity. On code 2000 it expands the first unit
 * and hands the list to the adapter; otherwise it shows the empty view, and emptyStatusUnit
 * records which case ran.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.view.View
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticUnitBean
import kotlinx.coroutines.CoroutineScope

/**
 * 口算单元 Activity 单元数据的显示处理
 */
internal class ShowUnitList(
    private val arithmeticUnitBean: ArithmeticUnitBean,
    private val activity: ArithmeticUnitActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (arithmeticUnitBean.code == 2000){
            val mList: List<ArithmeticUnitBean.ClassList> = arithmeticUnitBean.data.list

            // The isNotEmpty check keeps an empty list from throwing on index 0.
            if (mList.isNotEmpty()) {
                mList[0].isExpand = true
            }
            activity.arithmeticUnitAdapter.setDataList(mList)
            activity.emptyStatusUnit = 1
        }else{
            activity.emptyStatusUnit = 0
            activity.emptyView.visibility = View.VISIBLE
        }
    }
}
