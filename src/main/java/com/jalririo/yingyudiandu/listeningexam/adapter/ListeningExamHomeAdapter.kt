/*
 * Binds each entry of the listening-exam home list to its single image view, using the layout
 * named by getLayoutId. An entry with a non-empty image address is loaded through GlideTry;
 * otherwise a bundled picture is picked by the entry's id.
 */
package com.jalririo.yingyudiandu.listeningexam.adapter

import android.content.Context
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.listeningexam.bean.HomeBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.StringUtils

class ListeningExamHomeAdapter(context: Context) : ListBaseAdapter<HomeBean.Data>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_lisening_exam_home
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // The holder is nullable, so the view may be null, and the drawable branches use safe
        // calls.
        val imageview = holder?.getView<ImageView>(R.id.imageviewSpecializedItem)

            if (StringUtils.isNotEmpty(mDataList[position].img)){
                GlideTry.glideTry(mContext, dataList[position].img, imageview)
            }else{
                // Only ids 1 and 2 have bundled pictures; for any other id this method sets no
                // image.
                if (mDataList[position].id == 1){
                    imageview?.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_zhuanxiangxunlian_tingshuojikao))
                }else if(mDataList[position].id == 2){
                    imageview?.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_tongbulianxi_tingshuojikao))
                }
            }
    }
}
