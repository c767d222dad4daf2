/*
 * Uses the same item_diandubook_buy layout as the book adapter, but for BuyVasBean entries. It
 * shows the remaining days from getDays() and loads the image from getImg(). Each bind reads only
 * the entry at its position and builds fresh Glide options.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.BuyVasBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class BuyVasAdapter extends ListBaseAdapter<BuyVasBean.DataBean> {
    public BuyVasAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diandubook_buy;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView guoqutimetv = holder.getView(R.id.tv_guoqutime);
        // The day count is concatenated with the fixed suffix; for example, a days value of 7 is
        // shown as "7天后过期".
        guoqutimetv.setText(getDataList().get(position).getDays() + "天后过期");

        ImageView bookimg = holder.getView(R.id.iv_pic);
        // One drawable stands in for a null URL, a pending load and an error. The memory cache is
        // skipped, and only the top corners are rounded, by 5 dp.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .fallback(R.drawable.cecizhanwei)
                .placeholder(R.drawable.cecizhanwei)
                .error(R.drawable.cecizhanwei)
                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));
        GlideTry.glideTry(mContext, getDataList().get(position).getImg(), options, bookimg);
    }

}
