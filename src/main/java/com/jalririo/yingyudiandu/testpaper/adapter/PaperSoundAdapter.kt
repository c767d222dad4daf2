/*
 * Binds audio entries of a paper to rows that show each track's name. The spacing between rows
 * comes from margins set on each row at bind time, not from an item decoration.
 */
package com.jalririo.yingyudiandu.testpaper.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.testpaper.bean.PaperDetailBean
import com.galvirex.upload.utils.AppUtils

class PaperSoundAdapter(context: Context) :
    ListBaseAdapter<PaperDetailBean.DataDTO.AudioDTO>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_paper_sound
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        if(holder == null) return
        // The cast holds only while the view with id main is the row's root, since only a view
        // attached directly to the RecyclerView carries RecyclerView.LayoutParams.
        val layoutParams = (holder.getView(R.id.main) as LinearLayout).layoutParams as RecyclerView.LayoutParams
        // Margins are set on both branches because rows are recycled: the first row gets 14dp on
        // top and the others 4dp, and every row gets 4dp below, so neighbours sit 8dp apart.
        if(position==0){
            layoutParams.topMargin = AppUtils.dp2px(14f)
        }else{
            layoutParams.topMargin = AppUtils.dp2px(4f)
        }
        layoutParams.bottomMargin = AppUtils.dp2px(4f)
        (holder.getView(R.id.textviewTitle) as TextView).text = mDataList[position].name
    }
}
