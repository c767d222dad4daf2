/*
 * Binds the lesson rows nested under a unit. Each row shows the lesson name and a fixed icon, and
 * a tap opens PreviewContentListActivity with the lesson id, its name and the subject given to the
 * constructor.
 */
package com.jalririo.yingyudiandu.preview.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.preview.PreviewContentListActivity
import com.jalririo.yingyudiandu.preview.bean.PreviewUnitBean
import com.jalririo.yingyudiandu.utils.SystemUtil

class PreviewClassAdapter(context: Context, val subject: String) :
    ListBaseAdapter<PreviewUnitBean.Classes>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_preview_selectclass
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val className = holder.getView(R.id.tv_chourse_name) as TextView
        className.text = mDataList.get(position).name
        val imageView = holder.getView(R.id.imageView) as ImageView
        val rl_item = holder.getView(R.id.chooselayout_item) as ConstraintLayout
        imageView.setImageResource(R.drawable.icon_can)
        //设置item点击
        rl_item.setOnClickListener {
            // 如果isFastClick返回值是false，就什么都不干
            if (SystemUtil.isFastClick(rl_item.hashCode())) {
                val nextIntent = Intent(mContext, PreviewContentListActivity::class.java)
                var bundle = Bundle()
                // The lesson id travels under the key cid, not id as in the other preview
                // adapters.
                bundle.putInt("cid", mDataList.get(position).id)
                bundle.putString("title", mDataList.get(position).name.toString())
                bundle.putString("subject", subject)
                nextIntent.putExtras(bundle)
                mContext.startActivity(nextIntent)
            }
        }
    }
}
