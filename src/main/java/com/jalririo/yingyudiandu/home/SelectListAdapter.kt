/*
 * Binds the grid items of a single-choice list. Each item shows its name, gets margins that depend
 * on its column, and is highlighted when it is the selected position or carries the selected id. A
 * click moves the selection, rebinds the old and new items, then calls the selected callback.
 * Tracking the selection by both position and id lets a preset selectedItemTag restore the
 * highlight when items are bound.
 */
package com.jalririo.yingyudiandu.home

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.course.bean.SelectBean
import com.galvirex.upload.utils.AppUtils

class SelectListAdapter(
    context: Context,
    private val lineCount: Int,
    private val selected: () -> Unit
) :
    ListBaseAdapter<SelectBean.DataBean>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_square_select
    }

    var type = "1"

    /**
     * -1 means nothing is selected yet, so the click handler skips refreshing a previous item.
     */
    var selectedItem = -1
    var selectedItemTag = ""

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val linearlayoutItem = holder.getView(R.id.linearlayout_item) as LinearLayout
        val tvItemName = holder.getView(R.id.tv_item_name) as TextView
        tvItemName.text = mDataList[position].name ?: ""

        var margin = AppUtils.dp2px(10f)
        var layoutParams = linearlayoutItem.layoutParams
        (layoutParams as GridLayoutManager.LayoutParams)

        // The column is position % lineCount. For example, with lineCount 3, positions 0 and 3 get
        // no left margin, positions 2 and 5 get no right margin, and the rest get all four
        // margins. With lineCount 1, every item takes the first branch.
        if (position % lineCount == 0) {//第一个
            layoutParams.setMargins(0, margin, margin, margin)
        } else if (position % lineCount == lineCount - 1) {//最后一个
            layoutParams.setMargins(margin, margin, 0, margin)
        } else {//中间
            layoutParams.setMargins(margin, margin, margin, margin)
        }
        linearlayoutItem.layoutParams = layoutParams

        // An id match also syncs selectedItem to this position. The !! requires a matched item to
        // have a non-null id.
        if (selectedItem == position || selectedItemTag == mDataList[position].id) {
            selectedItem = position
            selectedItemTag = mDataList[position].id!!
            linearlayoutItem.background =
                ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_22dp_maincolor)
            tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
        } else {
            linearlayoutItem.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.background_bg_banyuan_22dp_hui_f3f3f3
            )
            tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.text_c1_282828))
        }
        linearlayoutItem.setOnClickListener {
            // The old position is kept so that both items rebind: the old one loses its highlight
            // and the new one gains it.
            val lastItem = selectedItem
            selectedItem = position
            selectedItemTag = mDataList[position].id!!
            if (lastItem >= 0) {
                notifyItemChanged(lastItem)
            }
            notifyItemChanged(selectedItem)
            // The callback takes no argument, so listeners read selectedItem or selectedItemTag
            // after the refresh has been requested.
            selected.invoke()
        }
    }

}
