/*
 * Binds textbook rows. Each row shows a cover image, or, when there is no usable cover address,
 * the book name over a colour fill. A tap logs an analytics event and opens PreviewUnitActivity.
 * The constructor's name is not shown in the row; it only feeds the analytics fields. Each click
 * listener reads mDataList at the position captured when the row was bound.
 */
package com.jalririo.yingyudiandu.preview.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.preview.PreviewUnitActivity
import com.jalririo.yingyudiandu.preview.bean.PreviewBookBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.SystemUtil

class PreviewBookAdapter(context: Context, val name: String) :
    ListBaseAdapter<PreviewBookBean.Data>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_selectbookactivity
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val nameText = holder.getView(R.id.ceci_name) as TextView
        val bookIMG = holder.getView(R.id.iv_pic) as ImageView
        val bookTextName = holder.getView(R.id.ceci_name_mo) as TextView
        nameText.text = mDataList.get(position).name
        val relavite = holder.getView(R.id.rv_itembook) as RelativeLayout
        // A famous value counts as a cover address only when it is non-null and longer than 10
        // characters. For example, an empty or 5-character value falls back to the name label and
        // the main_cheng colour, while a full URL hides the label and loads the image with
        // cecizhanwei as the drawable argument.
        if (mDataList.get(position).famous != null) {
            val url = mDataList.get(position).famous
            if (url!!.length > 10) {
                bookTextName.visibility = View.INVISIBLE
                GlideTry.glideTry(mContext, mDataList.get(position).famous, R.drawable.cecizhanwei,bookIMG)
            } else {
                bookTextName.visibility = View.VISIBLE
                bookTextName.text = mDataList.get(position).name
                bookIMG.setImageResource(R.color.main_cheng)
            }
        } else {
            // Both branches set the label's visibility explicitly, so a recycled row never keeps
            // the state of the item it showed before.
            bookTextName.visibility = View.VISIBLE
            bookTextName.text = mDataList.get(position).name
            bookIMG.setImageResource(R.color.main_cheng)
        }
        relavite.setOnClickListener {
            if (SystemUtil.isFastClick(relavite.hashCode())) {
                val map = HashMap<String, String>(5)
                // ShuMing joins the constructor name, ceci_name, discipline and the item name with
                // no separator. Kotlin string concatenation writes any null among the last three
                // as the text null, while the other keys substitute an empty string.
                map.put(
                    "ShuMing", name + mDataList.get(position).ceci_name +
                            mDataList.get(position).discipline + mDataList.get(position).name
                )
                map.put(
                    "BanBen",
                    mDataList.get(position).edition_name ?: "")
                map.put("NianJi", name)
                map.put("KeMu", mDataList.get(position).discipline ?: "")
                map.put("BookName", mDataList.get(position).bookname ?: "")
                MobclickAgent.onEventObject(mContext, "YuXiZiLiao", map as Map<String, Any>)
                val skipIntent = Intent(mContext, PreviewUnitActivity::class.java)

                //使用bundle来传值
                var bundle = Bundle()
                // The book id, its name and discipline_id travel to PreviewUnitActivity under the
                // keys id, title and subject.
                bundle.putInt("id", mDataList.get(position).id)
                bundle.putString("title", mDataList.get(position).name)
                bundle.putString("subject", mDataList.get(position).discipline_id)

                //将bundle放进intent携带的数据里
                skipIntent.putExtras(bundle)

                mContext.startActivity(skipIntent)
            }
        }
    }

}
