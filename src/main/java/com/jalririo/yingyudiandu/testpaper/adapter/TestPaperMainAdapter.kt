/*
 * Binds paper summaries to list rows with cover image, title, subtitle, read count and year. The
 * image loads through GlideTry with its own placeholder, and the text views are looked up with
 * safe calls, so a null holder leaves all four texts unset.
 */
package com.jalririo.yingyudiandu.testpaper.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.testpaper.bean.PaperMainList
import com.jalririo.yingyudiandu.utils.GlideTry

class TestPaperMainAdapter(context: Context) :
    ListBaseAdapter<PaperMainList.Data>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_testpapermainlist
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        GlideTry.glideTry(mContext, mDataList[position].img, R.drawable.cecizhanwei, holder?.getView(R.id.iv_paper_pic) as ImageView?)
        var TVtitle = holder?.getView(R.id.tv_paper_title) as TextView?
        var TVschool = holder?.getView(R.id.tv_paper_school) as TextView?
        var TVread = holder?.getView(R.id.tv_paper_read) as TextView?
        var TVtime = holder?.getView(R.id.tv_paper_time) as TextView?
        TVtitle?.text = mDataList[position].title
        TVschool?.text = mDataList[position].subTitle
        // Kotlin's nullable string plus turns a null count into "null人阅读"; a readNum of "120"
        // gives "120人阅读".
        TVread?.text = mDataList[position].readNum+"人阅读"
        // The year gets the 年 suffix in the same way, so "2021" shows as "2021年" and null shows as
        // "null年".
        TVtime?.text = mDataList[position].year+"年"

    }
}
