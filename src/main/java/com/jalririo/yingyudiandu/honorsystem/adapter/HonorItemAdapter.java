/*
 * Shows one honor icon per HonorListBean.Data, loading the image for the item's drawableid
 * resource id into the row's ImageView.
 */
package com.jalririo.yingyudiandu.honorsystem.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;

public class HonorItemAdapter extends ListBaseAdapter<HonorListBean.Data> {

    public HonorItemAdapter( Context context) {
        super(context);
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ImageView iv_honor_item = holder.getView(R.id.iv_honor_item);
        // drawableid must be a real drawable resource id by bind time, since getDrawable fails on
        // an unknown id.
        iv_honor_item.setImageDrawable(ContextCompat.getDrawable(mContext, getDataList().get(position).getDrawableid()));


    }

    @Override
    public int getLayoutId() {
        return R.layout.item_honor_home_icon;
    }

}
