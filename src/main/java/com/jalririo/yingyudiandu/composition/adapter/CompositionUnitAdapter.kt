/*
 * Shows each unit of a book as a row with its name and a nested vertical list of its classes. For
 * each bound unit that has classes, the row gets a new CompositionClassAdapter built with this
 * adapter's subject, and that adapter receives the unit's classes. The subject is passed through
 * unchanged to every nested adapter this class creates.
 */
package com.jalririo.yingyudiandu.composition.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.composition.bean.CompositionUnitBean

class CompositionUnitAdapter(context: Context, val subject: String) : ListBaseAdapter<CompositionUnitBean.ClassList>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_composition_selectunit
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val tv_utilname: TextView = holder.getView(R.id.tv_utilname) as TextView
        tv_utilname.text = mDataList[position].name
        // Units without classes skip the nested setup and clear any adapter a recycled view
        // last had.
        if (mDataList[position].classes!=null){
            val rl_dectationunit_item: RecyclerView = holder.getView(R.id.rl_dectationunit_item) as RecyclerView
            // A new layout manager and adapter are created on every bind, so a recycled row never
            // shows the previous unit's classes.
            rl_dectationunit_item.layoutManager = LinearLayoutManager(mContext)
            val adapter_dectationItem = CompositionClassAdapter(mContext, subject)
            rl_dectationunit_item.adapter = adapter_dectationItem
            adapter_dectationItem.setDataList(mDataList[position].classes)
        } else {
            (holder.getView(R.id.rl_dectationunit_item) as RecyclerView).adapter = null
        }
    }
}
