/*
 * Binds a two-level expandable list, where each outer row shows a unit name and hosts a nested
 * RecyclerView whose ArithmeticUnitItemAdapter lists that unit's classes. Expansion state lives on
 * each data item's isExpand flag, not on the view. Tapping the header flips the flag and calls
 * notifyItemChanged, so the next bind redraws the arrow icon and shows or hides the nested list.
 * The four constructor strings pass unchanged to every nested adapter, together with the unit
 * name.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticUnitBean

class ArithmeticUnitAdapter(context: Context, val nianji: String, val banben: String, val ceci: String, val xueke: String) : ListBaseAdapter<ArithmeticUnitBean.ClassList>(context) {

    override fun getLayoutId(): Int {
        return R.layout.adapter_unit_arithmetic
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        //一级列表
        val tv_child = holder.getView(R.id.tv_child) as TextView
        tv_child.text = mDataList[position]!!.name
        // 二级列表
        val recyclerviewUnitItem = holder.getView(R.id.recyclerviewUnitItem) as RecyclerView
        recyclerviewUnitItem.layoutManager = LinearLayoutManager(mContext)
        // A fresh nested adapter is built on every bind, including the rebind after each toggle;
        // the unit name must be non-null here because of the !! assertion.
        val secondAdapter = ArithmeticUnitItemAdapter(mContext, nianji, banben, ceci, xueke, mDataList[position]!!.name!!)
        recyclerviewUnitItem.adapter = secondAdapter
        secondAdapter.setDataList(mDataList[position]!!.classes)
        val iv_state : ImageView = holder.getView(R.id.iv_state) as ImageView
        if (mDataList[position]!!.isExpand) {
            iv_state.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_retract))
            // An expanded unit with an empty classes list keeps the nested list hidden, so only
            // the arrow icon changes.
            if (mDataList!![position].classes.isNotEmpty()) {
                recyclerviewUnitItem.visibility = View.VISIBLE
            } else {
                recyclerviewUnitItem.visibility = View.GONE
            }
        }else{
            iv_state.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_expand))
            recyclerviewUnitItem.visibility = View.GONE
        }

        (holder.getView(R.id.linearlayoutTop) as RelativeLayout).setOnClickListener {
            // The toggle writes to the data item, so the state survives view recycling, and
            // notifyItemChanged makes onBindItemHolder read it back.
            mDataList[position]!!.isExpand = !mDataList[position]!!.isExpand
            notifyItemChanged(position)
        }

    }
}
