/*
 * Binds each question of a paper to a list row: the question's picture loads through GlideTry with
 * a placeholder drawable, and a title counter shows where the row sits in the list.
 */
package com.jalririo.yingyudiandu.testpaper.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.testpaper.bean.PaperDetailBean
import com.jalririo.yingyudiandu.utils.GlideTry

class PaperDetailAdapter(context: Context) :
    ListBaseAdapter<PaperDetailBean.DataDTO.QuestionsDTO>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_testpaperdetailqulist
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {

        GlideTry.glideTry(mContext, mDataList[position].pic, R.drawable.zanweitu_read, holder?.getView(R.id.iv_paper_detail_pic) as ImageView?)
        (holder!!.getView(R.id.tv_paper_title) as TextView).text = (position + 1).toString()+"/"+dataList.size

    }
}
