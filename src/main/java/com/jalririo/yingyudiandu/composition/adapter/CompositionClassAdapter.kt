/*
 * Lists the lessons of a unit and opens the composition content screen for the tapped lesson. It
 * passes the lesson id as "cid", the adapter's subject and the lesson name as extras.
 */
package com.jalririo.yingyudiandu.composition.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.composition.CompositionContentActivity
import com.jalririo.yingyudiandu.composition.bean.CompositionUnitBean
import com.jalririo.yingyudiandu.utils.SystemUtil

//课次adapter
class CompositionClassAdapter(context: Context, val subject: String) : ListBaseAdapter<CompositionUnitBean.Classes>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_composition_selectclass
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {

        val textView = holder.getView(R.id.tv_chourse_name) as TextView
        textView.text = mDataList[position].name
        val mchooselayout = holder.getView(R.id.imageView) as ImageView
        val chooselayoutItem = holder.getView(R.id.chooselayout_item) as ConstraintLayout
        // Every row gets the same icon_can image whatever the item.
        mchooselayout.setImageResource(R.drawable.icon_can)
        //item点击
        chooselayoutItem.setOnClickListener {

            // As in the other composition adapters, the launch happens only when
            // SystemUtil.isFastClick returns true for this row view's hash.
            if (SystemUtil.isFastClick(chooselayoutItem.hashCode())) {
                val intent = Intent(mContext, CompositionContentActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("cid", mDataList[position].id)
                // subject comes from the constructor, so every lesson in this list passes the same
                // value.
                bundle.putString("subject", subject)
                bundle.putString("title", mDataList[position].name.toString())
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
        }


    }


}
