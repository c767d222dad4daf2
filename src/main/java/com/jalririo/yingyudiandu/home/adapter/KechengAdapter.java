/*
 * Binds the course cards of the kind-5 home row, filled through setDataList by
 * HomeMainTitleAdapter. Each card shows the item's title and name and loads its image with only
 * the top-left and top-right corners rounded by 5dp.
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
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class KechengAdapter extends ListBaseAdapter<HomeBaseBean.DataBean> {
    public KechengAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_video_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView title = holder.getView(R.id.content);
        TextView course_title = holder.getView(R.id.course_title);

        ImageView content_icon = holder.getView(R.id.content_icon);

        HomeBaseBean.DataBean mDataBean = mDataList.get(position);

        title.setText(mDataBean.getTitle());
        course_title.setText(mDataBean.getName());

        //图片

        RequestOptions options03 = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.iv_bg_video_home)
                .error(R.drawable.iv_bg_video_home);
        // optionalTransform applies the rounded corners only to resource types Glide can transform
        // and skips them otherwise. The same drawable serves as placeholder and error image, and
        // skipMemoryCache keeps these images out of the memory cache.
        options03 = options03.optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));

        GlideTry.glideTry(mContext, getDataList().get(position).getImg(), options03, content_icon);
    }
}
