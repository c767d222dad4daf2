/*
 * Binds display-only content rows. Each row shows an item's name and an icon loaded from its img
 * through GlideTry, with R.drawable.grade as the drawable argument. Unlike the other preview
 * adapters, it attaches no click listener to the row.
 */
package com.jalririo.yingyudiandu.preview.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.preview.bean.PreviewContentListBean
import com.jalririo.yingyudiandu.utils.GlideTry

class PreviewContentListAdapter(context: Context) :
    ListBaseAdapter<PreviewContentListBean.ContentList>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_preview_contentlist
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val title = holder.getView(R.id.textContentTitle) as TextView
        val imaheContent = holder.getView(R.id.imageContentIcon) as ImageView

        title.text = mDataList.get(position).name
        GlideTry.glideTry(mContext,mDataList.get(position).img,R.drawable.grade,imaheContent)

    }

}
