/*
 * Binds each book tile in a list. The caption is the grade name, the ceciname and the name joined
 * with no separator. The cover image is loaded through GlideTry with the same cecizhanwei drawable
 * as placeholder, error and fallback image, and only the top two corners are rounded by 5dp.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.home.bean.DianDuBookPayBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * 点读本
 */
public class DiandubookAdapter extends ListBaseAdapter<DianDuBookPayBean.DataBean> {


    public DiandubookAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diandubook;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView tvGuoqutime = (TextView) holder.getView(R.id.tv_guoqutime);
        // Plain string concatenation: a null from any getter appears in the caption as the text
        // "null".
        tvGuoqutime.setText(mDataList.get(position).getGradename()+mDataList.get(position).getCeciname()+mDataList.get(position).getName());
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);

        // The memory cache is skipped, so each bind loads the image again; the rounding radius is
        // converted from 5dp to pixels.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .fallback(R.drawable.cecizhanwei)
                .placeholder(R.drawable.cecizhanwei)  //占位图
                .error(R.drawable.cecizhanwei)
                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));
        GlideTry.glideTry(mContext, getDataList().get(position).getFamous(), options, ivPic);

    }
}
