/*
 * Fills each row of a purchased-resource list from a HasBuyBean.Data. Each row gets a cover image
 * loaded through GlideTry with rounded corners, three text fields and an optional expiry label.
 * The label appears only when the days string parses to a positive integer.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.HasBuyBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class ZiYuandAdapter extends ListBaseAdapter<HasBuyBean.Data> {

    public ZiYuandAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_ziyuan_record_item;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HasBuyBean.Data hasBuyBean = mDataList.get(position);

        ImageView iv_ziyuan_book = (ImageView) holder.getView(R.id.iv_ziyuan_book);
        TextView tv_ziyuan_edition = (TextView) holder.getView(R.id.tv_ziyuan_edition);
        TextView tv_ziyuan_desc = (TextView) holder.getView(R.id.tv_ziyuan_desc);
        TextView tv_ziyuan_title = (TextView) holder.getView(R.id.tv_ziyuan_title);
        TextView tv_expire_time = (TextView) holder.getView(R.id.tv_expire_time);
        // One drawable serves three roles: the fallback for a null URL, the placeholder while
        // loading, and the error image on failure. skipMemoryCache makes the cover bypass Glide's
        // memory cache on every bind.
        RequestOptions optionnull = new RequestOptions()
                .skipMemoryCache(true)
                .fallback(R.drawable.iv_ceping_z)
                .placeholder(R.drawable.iv_ceping_z)
                .error(R.drawable.iv_ceping_z);
                // The 5dp corner radius is converted to pixels for the current screen density.
                // optionalTransform applies the rounding without failing on resource types it
                // cannot transform.
                RequestOptions mRequestOptions =optionnull
                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5.0F),
                        GlideRoundedCorners.CornerType.ALL));
        GlideTry.glideTry(mContext, getDataList().get(position).getRs_image(), mRequestOptions, iv_ziyuan_book);
        tv_ziyuan_title.setText(hasBuyBean.getRs_title());
        tv_ziyuan_edition.setText(hasBuyBean.getRs_sub_title());
        tv_ziyuan_desc.setText(hasBuyBean.getRs_content());

        // 处理过期时间显示
        String daysStr = hasBuyBean.getDays();
        // For example, "7" shows "7天后过期", while "0", "-3", "abc", an empty string or null hide the
        // label. Hiding the label in every other branch matters, because a recycled row may still
        // show the previous row's label.
        if (daysStr != null && !daysStr.isEmpty()) {
            try {
                int days = Integer.parseInt(daysStr);
                if (days > 0) {
                    tv_expire_time.setText(days + "天后过期");
                    tv_expire_time.setVisibility(View.VISIBLE);
                } else {
                    tv_expire_time.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                tv_expire_time.setVisibility(View.GONE);
            }
        } else {
            tv_expire_time.setVisibility(View.GONE);
        }
    }
}
