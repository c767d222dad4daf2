/*
 * Draws one class entry per row and reaches its owner only through callback. The Int argument
 * selects the call: with 2 the returned string decides the highlight, and with 1 the return value
 * is ignored and the call just reports a tap.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean

class ReadingALiYunMuLuItemAdapter(context: Context,val callback: (String, Int) -> String) : ListBaseAdapter<HomeUnitNewBean.Data.List1.Classes>(context) {

    override fun getLayoutId(): Int {
        return R.layout.aliyun_mulu_item
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val textviewMuLu = holder.getView(R.id.textviewMuLu) as TextView

        val word = mDataList[position].id.toString()
        // Blue only when the callback returns exactly the id string it was given, e.g. id 12 and a
        // returned "12"; any other result gives the dark text colour.
        if (callback(word, 2).equals(word)) {
            textviewMuLu.setTextColor(ContextCompat.getColor(mContext, R.color.blue_0385fd))
        } else {
            textviewMuLu.setTextColor(ContextCompat.getColor(mContext, R.color.text_c1_282828))
        }

        textviewMuLu.setOnClickListener {
            // Reports first_pid, not this entry's id.
            callback(mDataList[position].first_pid, 1)

        }

        textviewMuLu.setText(mDataList[position].name)
    }
}
