/*
 * Binds a grid of named chips with at most one highlighted at a time. Selection is tracked twice:
 * by position in selectedItem and by id in selectedItemTag. onBindItemHolder paints the row that
 * matches. A click updates both fields and rebinds the old and new rows through notifyItemChanged.
 * Edge margins treat lineCount as the number of grid columns.
 */
package com.jalririo.yingyudiandu.square.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.square.bean.SelectListBean
import com.galvirex.upload.utils.AppUtils

class SelectListAdapter(
    context: Context,
    private val lineCount: Int
) : ListBaseAdapter<SelectListBean.Data>(context) {

    var type: String = "1"
    /**
     * -1 means no position is picked; the click handler skips refreshing an old row while this is
     * negative.
     */
    var selectedItem = -1
    /**
     * Empty means no id is held, which lets the bind fall back to matching by position.
     */
    var selectedItemTag = ""

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val linearlayout_item: LinearLayout = holder.getView(R.id.linearlayout_item) as LinearLayout
        val tv_item_name: TextView = holder.getView(R.id.tv_item_name) as TextView
        val name = mDataList[position].name ?: ""
        tv_item_name.text = name

        val margins = AppUtils.dp2px(10f)
        val layoutParams = linearlayout_item.layoutParams
        // The cast needs the item to sit in a GridLayoutManager-backed RecyclerView; any other
        // layout params type throws ClassCastException.
        val params = layoutParams as GridLayoutManager.LayoutParams
        // Example with lineCount 3: position 3 gives 3 % 3 = 0, so its left margin is 0; position
        // 5 gives 2 = lineCount-1, so its right margin is 0; position 4 gets margins on every
        // side. With lineCount 1 the first branch always wins.
        when {
            position % lineCount == 0 -> params.setMargins(0, margins, margins, margins)
            position % lineCount == lineCount-1 -> params.setMargins(margins, margins, 0, margins)
            else -> params.setMargins(margins, margins, margins, margins)
        }
        linearlayout_item.layoutParams = params

        // A row matches on id, or on position while no id is held, and then both fields are synced
        // to it so the next click clears the right old row.
        if(selectedItemTag == mDataList[position].id || (selectedItemTag.isEmpty() && selectedItem == position)){
            selectedItem = position
            selectedItemTag = mDataList[position].id
            linearlayout_item.background = ContextCompat.getDrawable(mContext,R.drawable.background_bg_banyuan_22dp_maincolor)
            tv_item_name.setTextColor(ContextCompat.getColor(mContext,R.color.maincolor_bg_white))
        }else{
            linearlayout_item.background = ContextCompat.getDrawable(mContext,R.drawable.background_bg_banyuan_22dp_hui_f3f3f3)
            tv_item_name.setTextColor(ContextCompat.getColor(mContext,R.color.text_c1_282828))
        }

        linearlayout_item.setOnClickListener {
            // The old position is saved before it is overwritten so that both rows get rebound.
            // Rebinding re-runs the match above, which clears the old highlight and paints the new
            // one.
            val lastClickItem = selectedItem
            selectedItem = position
            selectedItemTag = mDataList[position].id

            if (lastClickItem >= 0) {
                notifyItemChanged(lastClickItem)
            }
            notifyItemChanged(selectedItem)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.item_square_select
    }
}
