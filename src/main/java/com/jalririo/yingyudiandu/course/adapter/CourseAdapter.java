/*
 * Binds each course entry in the base adapter's list to a home-video card. The title and name go
 * into two text views, and the image URL is loaded into the icon through GlideTry with rounded top
 * corners and a fixed stand-by drawable. The base adapter inflates the layout from getLayoutId and
 * calls onBindItemHolder for each position it shows.
 */
package com.jalririo.yingyudiandu.course.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.course.bean.CourseHomeBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class CourseAdapter extends ListBaseAdapter<CourseHomeBean.DataBean> {


    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_video_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView content = holder.getView(R.id.content);
        TextView course_title = holder.getView(R.id.course_title);
        ImageView content_icon = holder.getView(R.id.content_icon);
        CourseHomeBean.DataBean dataBean = mDataList.get(position);
        content.setText(dataBean.getTitle());
        course_title.setText(dataBean.getName());

        // Memory caching is skipped for these covers, so each bind loads the image again from the
        // disk cache or the network. The same drawable is shown while loading and on error.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true);
        options.placeholder(R.drawable.iv_bg_video_home)
                .error(R.drawable.iv_bg_video_home);

        // The radius is 5 passed through DisplayUtil.dip2px with the current context, and only the
        // top two corners are shaped. optionalTransform lets Glide skip the shape for resource
        // types it cannot transform instead of failing.
        options.optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));

        GlideTry.glideTry(mContext, mDataList.get(position).getImg(), options, content_icon);

    }

}
