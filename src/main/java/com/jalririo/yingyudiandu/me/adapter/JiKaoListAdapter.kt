/*
 * Binds JiKaoBean.DataBean items as rows that show name and create_time, and shapes them to look
 * like one rounded card: each row's background and divider depend on where the row sits in the
 * list.
 */
package com.jalririo.yingyudiandu.me.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.me.bean.JiKaoBean

/**
 * 类描述：集考列表
 */

class JiKaoListAdapter(context: Context) : ListBaseAdapter<JiKaoBean.DataBean>(context) {


    override fun getLayoutId(): Int {
        return R.layout.item_jikao
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val textContent = holder.getView(R.id.text_content) as TextView
        val textTime = holder.getView(R.id.text_time) as TextView
        val item_parent = holder.getView(R.id.item_parent) as LinearLayout
        textContent.text = mDataList[position].name
        textTime.text = mDataList[position].create_time
        val line = holder.getView<View>(R.id.line)
        // With a single item the row is fully rounded and has no divider. With 3 items, position 0
        // gets the top-rounded background and a divider, position 1 plain white with a divider,
        // and position 2 the bottom-rounded background without one. Each branch sets both the
        // divider and the background, so recycled rows are reset.
        if (dataList.size - 1 == 0) {
            line.visibility = View.GONE
            item_parent.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_white)
        } else {
            if (position == 0) {
                item_parent.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_white_top)
                line.visibility = View.VISIBLE
            } else if (position == mDataList.size - 1) {
                line.visibility = View.GONE
                item_parent.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_white_bottom)
            } else {
                line.visibility = View.VISIBLE
                item_parent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            }
        }
    }


}
