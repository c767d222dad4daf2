/*
 * List adapter that fills one video card per VideolistItem with its title, a labelled duration and
 * a cover image loaded through GlideTry. Every card is shown as playable: the look button and lock
 * icon are hidden and the play icon is shown.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class ReadingVideoListAdapter extends ListBaseAdapter<NotePicContentBean.Data.VideolistItem> {
    public ReadingVideoListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_card_main;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        NotePicContentBean.Data.VideolistItem dataItem = mDataList.get(position);

        ImageView iv_course_item_img = ((ImageView) holder.getView(R.id.iv_course_fengmian_item_img));
        ImageView iv_course_item_play = ((ImageView)holder. getView(R.id.iv_course_fengmian_item_play));
        ImageView iv_course_item_lock = ((ImageView)holder. getView(R.id.iv_course_fengmian_item_lock));
        Button btn_course_item_look = ((Button)holder. getView(R.id.btn_course_fengmian_item_look));
        TextView tv_course_item_time = ((TextView)holder. getView(R.id.tv_course_fengmian_item_time));
        TextView tv_course_item_title = ((TextView)holder. getView(R.id.tv_course_fengmian_item_title));

        // A null title is written as empty text so that a reused card does not keep the previous
        // item's title.
        if(dataItem.getTitle()!=null) {
            tv_course_item_title.setText(dataItem.getTitle());
        }else{
            tv_course_item_title.setText("");
        }

        String time = dataItem.getTime();
        // A null or empty duration clears the text; otherwise the label is prefixed, so "03:20"
        // becomes "时长：03:20".
        if(time==null||time.isEmpty()){
            tv_course_item_time.setText("");
        }else{
            time = "时长："+time;
            tv_course_item_time.setText(time);
        }
        // Visibilities are set on every bind because card views are reused across items.
        btn_course_item_look.setVisibility(View.GONE);
        iv_course_item_lock.setVisibility(View.GONE);
        iv_course_item_play.setVisibility(View.VISIBLE);
        // In Glide's request options, the fallback drawable applies when the requested model is
        // null, the placeholder shows while loading, and the error drawable shows if loading
        // fails.
        RequestOptions options = new RequestOptions()
                .fallback(R.drawable.iv_bg_video_home)
                .placeholder(R.drawable.grade)
                .error(R.drawable.grade);
        GlideTry.glideTry(mContext,dataItem.getTitleimg(),options,iv_course_item_img);
    }
}
