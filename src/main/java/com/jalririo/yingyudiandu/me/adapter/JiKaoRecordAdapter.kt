/*
 * Binds purchased items as rows that show how many days remain before expiry and an image loaded
 * through GlideTry with rounded corners.
 */
package com.jalririo.yingyudiandu.me.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.me.bean.HasBuyBean
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners
import com.jalririo.yingyudiandu.utils.GlideTry

/**
 * 类描述：集考已购记录
 */

class JiKaoRecordAdapter(context: Context) : ListBaseAdapter<HasBuyBean.Data>(context) {


    override fun getLayoutId(): Int {
        return R.layout.item_jikao_record
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val tv_jikao_limit_time = holder.getView(R.id.tv_jikao_limit_time) as TextView
        val iv_pic = holder.getView(R.id.iv_pic) as ImageView
        // days is shown as a plain count, so 7 becomes "7天后过期".
        tv_jikao_limit_time.text = mDataList[position].days.toString()+"天后过期"
        // The options are rebuilt on each bind. They skip the memory cache and use one placeholder
        // while loading, on error and when the image model is null. Corners are rounded by 5dp,
        // converted to pixels for this display, with corner type TOP_LEFT_BOTTOM_RIGHT.
        val options: RequestOptions =
            RequestOptions().skipMemoryCache(true).fallback(R.drawable.cecizhanwei).placeholder(R.drawable.cecizhanwei).error(R.drawable.cecizhanwei)
                .optionalTransform(GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5f), GlideRoundedCorners.CornerType.TOP_LEFT_BOTTOM_RIGHT))
        GlideTry.glideTry(mContext, dataList[position].img, options, iv_pic)
    }

}
