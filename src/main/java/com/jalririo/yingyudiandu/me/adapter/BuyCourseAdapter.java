/*
 * Binds each purchased-course DataBean into the shared home video item layout, filling two text
 * views and loading the entry's image through GlideTry. Every bind reads the entry at the given
 * position and builds fresh Glide options, so a recycled row shows only that entry's data.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.BuyCourseBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class BuyCourseAdapter extends ListBaseAdapter<BuyCourseBean.DataBean> {
    public BuyCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_video_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        BuyCourseBean.DataBean dataBean = mDataList.get(position);

        TextView contentTv = holder.getView(R.id.content);
        TextView titleTv = holder.getView(R.id.course_title);
        ImageView imageView = holder.getView(R.id.content_icon);

        // getTitle() fills the view with id content, and getName() fills the view with id
        // course_title.
        contentTv.setText(dataBean.getTitle());
        titleTv.setText(dataBean.getName());

        // Memory caching is skipped, and one drawable covers both loading and failure. The top two
        // corners are rounded by 5 dp converted to pixels; optionalTransform means image types the
        // transform cannot handle still load, just unrounded.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.iv_bg_video_home)
                .error(R.drawable.iv_bg_video_home)
                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));
        GlideTry.glideTry(mContext, getDataList().get(position).getImg(), options, imageView);
    }
}
