/*
 * Lays out and fills the image tiles of the specialised-training grid. Each bind first works out
 * padding and side margins from the position and the device class: three columns on tablets, two
 * on phones. It then shows the entry's remote image through GlideTry, or a bundled picture chosen
 * by the entry's type. Spacing depends only on the position, so it is recomputed on every bind.
 */
package com.jalririo.yingyudiandu.listeningexam.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.listeningexam.bean.HomeBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.galvirex.upload.utils.AppUtils

class SpecializedHomeAdapter(context: Context) : ListBaseAdapter<HomeBean.Data>(context) {

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        var imageview = holder?.getView<ImageView>(R.id.imageviewSpecializedItem)
        // The cast to a non-null LinearLayout.LayoutParams throws if the view is absent or its
        // params are another type. Once it succeeds, imageview is known to be non-null, so later
        // lines call it without safe calls. The margins are set on this same object, so they go
        // with the view.
        var layoutParams = imageview?.layoutParams as LinearLayout.LayoutParams

        // Tablets lay items out in three columns, phones in two; the first row gets top padding
        // and the outer columns get the wider edge margin.
        if (SystemUtil.isTablet(mContext)){
            if (position == 0 || position == 1 || position == 2){
                imageview.setPadding(0,AppUtils.dp2px(16f),0,0)
            }else{
                imageview.setPadding(0,0,0,0)
            }

            // The right column is every position where (position + 1) is a multiple of 3, for
            // example 2, 5 and 8. It gets 4dp inside and 16dp at the right edge.
            if ((position + 1) % 3 == 0 ){
                layoutParams.setMargins(AppUtils.dp2px(4f),AppUtils.dp2px(0f),AppUtils.dp2px(16f),AppUtils.dp2px(0f))
            }else{
                // The left column is positions 0, 3, 6 and so on, mirrored: 16dp at the left edge
                // and 4dp on the right.
                if (position % 3 == 0){
                    layoutParams.setMargins(AppUtils.dp2px(16f),AppUtils.dp2px(0f),AppUtils.dp2px(4f),AppUtils.dp2px(0f))
                }else{
                    // The middle column (1, 4, 7 and so on) has no screen edge, so it gets 4dp on
                    // both sides.
                    layoutParams.setMargins(AppUtils.dp2px(4f),AppUtils.dp2px(0f),AppUtils.dp2px(4f),AppUtils.dp2px(0f))
                }
            }
        }else{
            if (position == 0 || position == 1){
                imageview.setPadding(0,AppUtils.dp2px(16f),0,0)
            }else{
                imageview.setPadding(0,0,0,0)
            }

            // On phones, even positions form the left column (16dp left, 4dp right) and odd
            // positions the right column (4dp left, 16dp right).
            if (position%2 == 0){
                layoutParams.setMargins(AppUtils.dp2px(16f),AppUtils.dp2px(0f),AppUtils.dp2px(4f),AppUtils.dp2px(0f))
            }else{
                layoutParams.setMargins(AppUtils.dp2px(4f),AppUtils.dp2px(0f),AppUtils.dp2px(16f),AppUtils.dp2px(0f))
            }
        }

        if (StringUtils.isNotEmptypro(mDataList[position].img)){
                GlideTry.glideTry(mContext, dataList[position].img, imageview)
        }else {
            // With no image address, types 1 to 5 each map to their own bundled picture. Any other
            // type, including an unset one, falls back to the placeholder drawable, so the tile is
            // never left without an image.
            when (mDataList[position].type) {
                1 -> {
                    imageview.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_1tinghouxuanze_zhuanxiangxunlian))
                }
                2 -> {
                    imageview.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_1tinghouhuida_zhuanxiangxunlian))
                }
                3 -> {
                   imageview.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_1duanwenlangdu_zhuanxiangxunlian))
                }
                4 -> {
                    imageview.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_1huatibiaoda_zhuanxiangxunlian))
                }
                5 -> {
                    imageview.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_1tinghouzhuanshu_zhuanxiangxunlian))
                }
                else -> {
                    imageview.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.zhanwei_uesrword))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_specialized_home
    }
}
