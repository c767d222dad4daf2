/*
 * Binds book items for the arithmetic flow, where each item shows either a cover image or its name
 * over a colored block. A tap that passes the click check logs an analytics event and opens
 * ArithmeticUnitActivity, passing the book's fields plus the constructor's name, which is sent as
 * the grade ("nianji").
 */
package com.jalririo.yingyudiandu.arithmetic.adapter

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
import com.jalririo.yingyudiandu.arithmetic.ArithmeticUnitActivity
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticBookBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.SystemUtil

class ArithmeticBookAdapter(context: Context, val name: String) 
    : ListBaseAdapter<ArithmeticBookBean.Data>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_selectbookactivity
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val tv = holder.getView<TextView>(R.id.ceci_name)
        val iv = holder.getView<ImageView>(R.id.iv_pic)
        val ceci_mo = holder.getView<TextView>(R.id.ceci_name_mo)

        tv.setText(mDataList[position].name)
        val itembook = holder.getView<RelativeLayout>(R.id.rv_itembook)
        // Only a famous value longer than 10 characters is loaded through Glide as an image, with
        // cecizhanwei as its placeholder; a null or shorter value shows the book name as text over
        // the main_cheng color instead.
        if (mDataList[position].famous != null && mDataList[position].famous!!.length > 10) {
            ceci_mo.setVisibility(View.INVISIBLE)
            GlideTry.glideTry(mContext, mDataList[position].famous, 
                R.drawable.cecizhanwei, iv)
        } else {
            ceci_mo.setVisibility(View.VISIBLE)
            ceci_mo.setText(mDataList[position].name)
            iv.setImageResource(R.color.main_cheng)
        }
        itembook.setOnClickListener {
            // The tap is acted on only when SystemUtil.isFastClick, keyed by this view's hash
            // code, returns true.
            if (SystemUtil.isFastClick(itembook.hashCode())) {
                val map: MutableMap<String, Any> = HashMap(5)
                // A null field concatenated here becomes the text "null", unlike the keys below
                // that fall back to an empty string. For example, name "G1", ceci_name "A",
                // discipline "Math" and name "X" give "G1AMathX".
                map["ShuMing"] = name + mDataList[position].ceci_name + 
                        mDataList[position].discipline + mDataList[position].name
                map["BanBen"] = mDataList[position].edition_name ?: ""
                map["NianJi"] = name
                map["KeMu"] = mDataList[position].discipline ?: ""
                map["BookName"] = mDataList[position].bookname ?: ""
                MobclickAgent.onEventObject(mContext, "KouSuan", map)
                val intent = Intent(mContext, ArithmeticUnitActivity::class.java)
                // ArithmeticUnitActivity receives these keys. Its title uses the order grade,
                // ceci, edition, discipline, which differs from the ShuMing order above.
                val b = Bundle()
                b.putInt("id", mDataList[position].id)
                b.putString("nianji", name)
                b.putString("banben", mDataList[position].edition_name)
                b.putString("ceci", mDataList[position].ceci_name)
                b.putString("xueke", mDataList[position].discipline)
                b.putString("title", name + mDataList[position].ceci_name + 
                        mDataList[position].edition_name + mDataList[position].discipline)
                intent.putExtras(b)
                mContext.startActivity(intent)
            }
        }
    }

}
