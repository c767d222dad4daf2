/*
 * Binds each book to a cover tile and opens that book's unit list when the tile is tapped.
 * onBindItemHolder sets the name, then either loads the famous value as a cover image or, when
 * that value is missing or short, shows the name over a plain colour. The click listener logs an
 * analytics event and starts CompositionUnitListActivity with the book's id, subject and name.
 */
package com.jalririo.yingyudiandu.composition.adapter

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
import com.jalririo.yingyudiandu.composition.CompositionUnitListActivity
import com.jalririo.yingyudiandu.composition.bean.CompositionBookBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.SystemUtil

import java.util.HashMap

//书本选择adapter
class CompositionBookAdapter(context: Context, val name: String) : ListBaseAdapter<CompositionBookBean.Data>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_selectbookactivity
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {

        val mCeciName = holder.getView(R.id.ceci_name) as TextView   //书名
        val imageViewPic = holder.getView(R.id.iv_pic) as ImageView              //封面图片
        val mCeciNameMo = holder.getView(R.id.ceci_name_mo) as TextView //无封面时显示的书名
        mCeciName.text = mDataList[position].name
        val mListTextGrid = holder.getView(R.id.rv_itembook) as RelativeLayout
        // A famous value longer than 10 characters is treated as an image address and the name
        // overlay is hidden; an empty or 5-character value falls to the else branch and shows the
        // name instead.
        mDataList[position].famous?.let {
            if (it.length > 10) {
                mCeciNameMo.visibility = View.INVISIBLE
                GlideTry.glideTry(mContext, mDataList[position].famous, R.drawable.cecizhanwei, imageViewPic)
            } else {
                mCeciNameMo.visibility = View.VISIBLE
                mCeciNameMo.text = mDataList[position].name
                imageViewPic.setImageResource(R.color.main_cheng)
            }
        }?:let {
            mCeciNameMo.visibility = View.VISIBLE
            mCeciNameMo.text = mDataList[position].name
            imageViewPic.setImageResource(R.color.main_cheng)
        }

        mListTextGrid.setOnClickListener { v ->
            if (SystemUtil.isFastClick(mListTextGrid.hashCode())) {
                val properties = HashMap<String, String>(5)
                // ShuMing joins the adapter's name with the book's ceci_name, discipline and name
                // into one string with no separator.
                properties["ShuMing"] = name + mDataList[position].ceci_name + mDataList[position].discipline + mDataList[position].name
                properties["BanBen"] = mDataList[position].edition_name ?: ""
                properties["NianJi"] = name
                properties["KeMu"] = mDataList[position].discipline?:""
                properties["BookName"] = mDataList[position].bookname?:""
                // Sends the properties to Umeng under the event id "ZuoWen"; the cast only widens
                // the map's value type.
                MobclickAgent.onEventObject(mContext, "ZuoWen", properties as Map<String, Any>)
                val intent = Intent(mContext, CompositionUnitListActivity::class.java)
                val bundle = Bundle()
                // The next screen gets id as an Int while subject and title are Strings, so it
                // must read each with the matching getter.
                bundle.putInt("id", mDataList[position].id)
                bundle.putString("subject", mDataList[position].discipline_id)
                bundle.putString("title", mDataList[position].name)//课程名称
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
        }

    }


}
