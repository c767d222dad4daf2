/*
 * Binds purchased book entries into the item_diandubook_buy layout, showing the remaining days
 * before expiry and a cover image taken from getFamous(). Each bind reads the entry at the given
 * position and builds its own Glide options, so no state is kept between rows.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.BuyBookBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class BuyDiandubookAdapter extends ListBaseAdapter<BuyBookBean.DataBean> {
    public BuyDiandubookAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diandubook_buy;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView guoqutimetv = holder.getView(R.id.tv_guoqutime);
        // Concatenation turns the day count into a String with the fixed suffix; for example, an
        // expire_days of 3 is shown as "3天后过期".
        guoqutimetv.setText(getDataList().get(position).getExpire_days() + "天后过期");

        ImageView bookimg = holder.getView(R.id.iv_pic);
        // Fallback, placeholder and error share one drawable, so a null URL, a pending load and a
        // failed load all look the same. Only the top two corners are rounded, by 5 dp.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .fallback(R.drawable.cecizhanwei)
                .placeholder(R.drawable.cecizhanwei)
                .error(R.drawable.cecizhanwei)
                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));
        GlideTry.glideTry(mContext, getDataList().get(position).getFamous(), options, bookimg);
    }
}
