/*
 * Binds a two-level catalogue: each row shows a section name above a nested vertical list of that
 * section's classes, drawn by ReadingALiYunMuLuItemAdapter. The callback passed to this adapter
 * goes unchanged to every child adapter, so highlight checks and taps on classes all reach the
 * same owner. Tapping a section title only shows a toast saying the catalogue has no content
 * attached.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.adapter

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.ALiYunToast

class ReadingALiYunMuLuAdapter(context: Context,val callback: (String, Int) -> String) : ListBaseAdapter<HomeUnitNewBean.Data.List1>(context) {

    override fun getLayoutId(): Int {
        return R.layout.aliyun_mulu
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val textviewMuLu = holder.getView(R.id.textviewMuLu) as TextView
        val recyclerviewMuLu = holder.getView(R.id.recyclerviewMuLu) as RecyclerView
        textviewMuLu.setText(mDataList[position].name)
        textviewMuLu.setOnClickListener {
            ALiYunToast.makeText(mContext, "该目录没有挂载内容", Toast.LENGTH_SHORT).show()
        }

        // A fresh layout manager and child adapter are built on every bind, so a recycled row
        // never keeps the previous section's classes.
        recyclerviewMuLu.layoutManager = LinearLayoutManager(mContext)
        var adapter = ReadingALiYunMuLuItemAdapter(mContext, callback)
        recyclerviewMuLu.adapter = adapter
        adapter.setDataList(mDataList[position].classes)
    }

}
