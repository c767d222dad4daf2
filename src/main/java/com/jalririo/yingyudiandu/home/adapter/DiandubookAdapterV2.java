/*
 * Binds each DianDuBookPayBeanV2.DataBean in the inherited mDataList to one item_diandubookv2 row,
 * filling a title and a cover image. The title depends on the entry's kind. The cover comes from
 * the entry's famous value, loaded through GlideTry with rounded-corner options built for that
 * bind.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.home.bean.DianDuBookPayBeanV2;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * Describe: 点读商品列表适配器
 */
public class DiandubookAdapterV2 extends ListBaseAdapter<DianDuBookPayBeanV2.DataBean> {

    public DiandubookAdapterV2(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diandubookv2;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TextView textView_title = holder.getView(R.id.tv_guoqutime);
        // Kind "1" shows the name alone. Any other kind, null included, joins gradename, ceciname
        // and name with no separator, so "A", "B" and "C" give "ABC".
        if ("1".equals(mDataList.get(position).getKind())) {
            textView_title.setText(mDataList.get(position).getName());
        } else {
            textView_title.setText(mDataList.get(position).getGradename() + mDataList.get(position).getCeciname() + mDataList.get(position).getName());
        }
        ImageView iv_pic = holder.getView(R.id.iv_pic);

        // The options skip the memory cache and use one drawable as placeholder, error and
        // fallback image. They round the RIGHT corner type with a 9dp radius, converted to pixels
        // for this context.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .fallback(R.drawable.cecizhanwei)
                .placeholder(R.drawable.cecizhanwei)
                .error(R.drawable.cecizhanwei)
                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 9),
                        GlideRoundedCorners.CornerType.RIGHT));
        GlideTry.glideTry(mContext, mDataList.get(position).getFamous(), options, iv_pic);

    }
}
