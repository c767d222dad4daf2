/*
 * Binds each item in the discovery list: title, price after coupon with a currency sign, and units
 * sold. The picture is loaded through GlideTry, with the grade drawable as placeholder and error
 * image.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * Description:发现
 */

public class FaxianAdapter extends ListBaseAdapter<HomeBaseBean.DataBean> {



    public FaxianAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_homeactivity_faxian;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvLeft = (TextView) holder.getView(R.id.tv_left);
        // The price is appended as returned, with no formatting, after the fixed "券后￥" prefix.
        tvLeft.setText("券后￥"+getDataList().get(position).getActualPrice());
        TextView tvYishou = (TextView) holder.getView(R.id.tv_yishou);
        tvYishou.setText("已售 "+getDataList().get(position).getShopnum());
        tvTitle.setText(getDataList().get(position).getTitle());

        ImageView ivContent = (ImageView) holder.getView(R.id.iv_content);
        // The memory cache is skipped, so the picture is loaded again on each bind; no fallback
        // drawable is set.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.grade)  //占位图
                .error(R.drawable.grade);
        GlideTry.glideTry(mContext, getDataList().get(position).getPic(), options, ivContent);


    }
}
