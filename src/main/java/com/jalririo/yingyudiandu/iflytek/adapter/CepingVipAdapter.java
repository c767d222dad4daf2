/*
 * Binds each item's image URL into one ImageView, centre-cropped with 5 dp rounded corners on
 * every side, using the same drawable as both placeholder and error image.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.CepingVip;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class CepingVipAdapter extends ListBaseAdapter<CepingVip.DataBean>{


    @Override
    public int getLayoutId() {
        return R.layout.activity_cepingvip_item;
    }

    public CepingVipAdapter(Context context) {
        super(context);
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CepingVip.DataBean data = mDataList.get(position);
        ImageView ivCepingPrice = (ImageView) holder.getView(R.id.iv_ceping_price);

        //圆角
      RequestOptions   options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.iv_ceping_z)
                .error(R.drawable.iv_ceping_z);
      // dip2px turns the 5 dp radius into pixels for the screen density; the rounded-corner
      // transform is added as an optional transform on top of the centerCrop options.
      RequestOptions  requestOptions = options.optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext,5), GlideRoundedCorners.CornerType.ALL));


        GlideTry.glideTry(mContext, data.getImg(), requestOptions, ivCepingPrice);

    }
}
