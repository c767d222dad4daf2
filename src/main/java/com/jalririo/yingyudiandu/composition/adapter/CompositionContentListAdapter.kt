/*
 * Binds composition list items, each a title and content text, with an icon chosen by whether the
 * list holds EXAMPLE or other entries. It also opens CompositionWebContentActivity for one item
 * through clickToContent. clickToContent is public and not attached to a view listener here, so
 * the caller supplies the tapped position.
 */
package com.jalririo.yingyudiandu.composition.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.composition.CompositionWebContentActivity
import com.jalririo.yingyudiandu.composition.bean.CompositionEnum
import com.jalririo.yingyudiandu.composition.bean.CompositionListBean
import com.jalririo.yingyudiandu.utils.SystemUtil

class CompositionContentListAdapter(
    context: Context,
    private val title:String,
    private val compositionType:CompositionEnum,
    private val subject:String
): ListBaseAdapter<CompositionListBean.Data>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_composition_fragment
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val textViewContent = holder.getView(R.id.textViewContent) as TextView
        val textViewTitle = holder.getView(R.id.textViewTitle) as TextView
        // Only the left drawable is set: EXAMPLE gets icon_composition_fanwen and every other type
        // gets icon_composition_sucai.
        textViewTitle.setCompoundDrawablesWithIntrinsicBounds(
            if(compositionType== CompositionEnum.EXAMPLE) ContextCompat.getDrawable(mContext, R.drawable.icon_composition_fanwen) else ContextCompat.getDrawable(
                mContext, R.drawable.icon_composition_sucai),null,null,null)
        textViewTitle.text = mDataList[position].title
        textViewContent.text = mDataList[position].content
    }

    fun clickToContent(position: Int){
        // The list position doubles as the fast-click key passed to SystemUtil.isFastClick.
        if (SystemUtil.isFastClick(position)) {
            val intent = Intent(mContext, CompositionWebContentActivity::class.java)
            val bundle = Bundle()
            bundle.putString("image",mDataList[position].image)
            bundle.putString("color",mDataList[position].color)
            // id is sent as a String because CompositionWebContentActivity reads all its extras
            // with getString.
            bundle.putString("id",mDataList[position].id.toString())
            bundle.putString("title", title)
            bundle.putString("subject",subject)
            // EXAMPLE maps to type "2" and Material to "3", which pick the detail page in
            // CompositionWebContentActivity; any other value puts no type, which that activity
            // reads as "" and so loads an empty URL.
            if(compositionType==CompositionEnum.EXAMPLE){
                bundle.putString("type", "2")
            }else if(compositionType==CompositionEnum.Material){
                bundle.putString("type", "3")
            }
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }

    }
}
