/*
 * Binds each HasBuyBean.Data entry to a row with an image loaded through GlideTry and a label
 * whose unit depends on is_day.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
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

public class PingceRecordAdapter extends ListBaseAdapter<HasBuyBean.Data> {

    public PingceRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HasBuyBean.Data bean = mDataList.get(position);
        ImageView iv_pingce = holder.getView(R.id.iv_pingce);
        TextView tv_pingce_limit_time = holder.getView(R.id.tv_pingce_limit_time);

        // One drawable serves as placeholder, fallback and error image. The memory cache is
        // skipped, and only the top corners are rounded, by 5 dp converted to pixels.
        RequestOptions options = new RequestOptions().skipMemoryCache(true)
                .fallback(R.drawable.iv_ceping_z)//url 为空或null时候显示的图片
                .placeholder(R.drawable.iv_ceping_z)//加载时候显示的图片
                .error(R.drawable.iv_ceping_z)//加载失败时候显示
                .
                optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext,5),
                        GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));
        GlideTry.glideTry(mContext,getDataList().get(position).getImg(),options,iv_pingce);
        // With is_day "0", getDays is shown as a count: days "3" gives "剩余：3次". Any other is_day
        // shows "3天后过期".
        if ("0".equals(bean.getIs_day())){
            tv_pingce_limit_time.setText("剩余：" + bean.getDays()+"次");
        }else {
            tv_pingce_limit_time.setText(bean.getDays()+"天后过期");
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_me_pingce_record_item;
    }
}
