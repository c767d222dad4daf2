/*
 * Binds unit rows, each holding a nested vertical list of its lessons. That list is driven by a
 * new PreviewClassAdapter built on every bind. setSubject must be called before any unit with
 * classes is bound, because the subject is forwarded to each nested adapter.
 */
package com.jalririo.yingyudiandu.preview.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.preview.bean.PreviewUnitBean

class PreviewUnitAdapter(context: Context) :
    ListBaseAdapter<PreviewUnitBean.UnitList>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_preview_selectunit
    }

    /**
     * Reading this lateinit before setSubject has run throws UninitializedPropertyAccessException.
     * That happens on the first bind of a unit whose classes is non-null.
     */
    private lateinit var subject: String

    fun setSubject(subject: String) {
        this.subject = subject
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {


        val unitName = holder.getView(R.id.tv_utilname) as TextView

        unitName.text = mDataList.get(position).name
        // A unit without classes has its nested list cleared, so a recycled view shows no
        // earlier unit's rows.
        if (mDataList.get(position).classes != null) {
            val recyclerview = holder.getView(R.id.rl_dectationunit_item) as RecyclerView
            // A fresh layout manager and adapter replace whatever a recycled row held, so no
            // lesson rows carry over from an earlier unit.
            recyclerview.layoutManager = LinearLayoutManager(mContext)
            val adapter = PreviewClassAdapter(mContext, subject)
            recyclerview.adapter = adapter
            adapter.setDataList(mDataList.get(position).classes)

        } else {
            (holder.getView(R.id.rl_dectationunit_item) as RecyclerView).adapter = null
        }

    }
}
