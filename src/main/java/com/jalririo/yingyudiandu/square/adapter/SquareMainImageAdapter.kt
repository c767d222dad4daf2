/*
 * Binds one image URL per cell of the horizontal strip that SquareMainAdapter builds for each
 * post. Each cell is loaded through GlideTry, centre-cropped with 6dp rounded corners, and uses
 * the placeholder, fallback and error drawables. A fixed style query is appended to the URL.
 */
package com.jalririo.yingyudiandu.square.adapter

import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners
import com.jalririo.yingyudiandu.utils.GlideTry
import com.galvirex.upload.utils.AppUtils

class SquareMainImageAdapter(val context: Context) : ListBaseAdapter<String>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_square_main_image
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val imageManager = holder.getView(R.id.imageview_item_square_main_image) as ImageView

        val imagePath = mDataList.get(position) ?: ""
        val layout = holder.getView(R.id.layout_item_square_main_image) as ConstraintLayout
        // Every cell except the last gets a 10dp end margin, spacing the images without trailing
        // space after the final one.
        if (position != mDataList.size - 1) {
            val layoutParams = layout.layoutParams as RecyclerView.LayoutParams
            layoutParams.marginEnd = AppUtils.dp2px(10f)
        }

        val options = RequestOptions().centerCrop().optionalTransform(
            GlideRoundedCorners(DisplayUtil.dip2px(mContext, 6F), GlideRoundedCorners.CornerType.ALL))
            .placeholder(R.drawable.zhanwei_shengzigif)
            .fallback(R.drawable.zhanwei_shengzigif)
            .error(R.drawable.cecizhanwei)
        // The fixed query suffix is appended to every path before loading, so the request URL
        // always differs from the stored one.
        GlideTry.glideTry(context, imagePath + "?x-oss-process=style/size100", options, imageManager)
    }
}
