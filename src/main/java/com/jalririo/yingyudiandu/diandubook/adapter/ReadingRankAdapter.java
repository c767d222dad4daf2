/*
 * Binds one rank entry per grid cell, sizing each photo from the screen width and the column count
 * and numbering entries by adapter position. It also holds paging state, page starting at 1 and
 * toadyRank starting at "1", which it never reads itself; callers use the getters and setters.
 */
package com.jalririo.yingyudiandu.diandubook.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.diandubook.bean.ReadingRankBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * Grid of the page photos on the reading rank: the photo, the user's avatar, name, score and place.
 */
public class ReadingRankAdapter extends ListBaseAdapter<ReadingRankBean.Rankinfo> {
    /**
     * Must be nonzero, or the width division in onBindItemHolder throws.
     */
    private final int gridColumnNum;
    private int page = 1;
    private String toadyRank = "1";

    public ReadingRankAdapter(Context context, int gridColumnNum) {
        super(context);
        this.gridColumnNum = gridColumnNum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_reading_rank_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ReadingRankBean.Rankinfo item = mDataList.get(position);
        ImageView iv_pic = holder.getView(R.id.iv_rank_pic);
        int width = mContext.getResources().getDisplayMetrics().widthPixels / gridColumnNum;
        // Photo height is 4/3 of a column width, e.g. a 1080 px screen with 3 columns gives 360
        // wide and 480 high; multiplying before dividing keeps integer precision.
        iv_pic.getLayoutParams().height = width * 4 / 3;
        // Falls back to pic only when image is null; an empty image string is still used.
        GlideTry.glideTry(mContext, item.getImage() != null ? item.getImage() : item.getPic(), iv_pic);
        ImageView iv_rank_photo = holder.getView(R.id.iv_rank_photo);
        ImageView iv_me_photo_dengji = holder.getView(R.id.iv_me_photo_dengji);
        GlideTry.loadHeader(mContext, iv_rank_photo, item.getAvatar(), iv_me_photo_dengji, item.getLevel());
        TextView tv_rank_username = holder.getView(R.id.tv_rank_username);
        tv_rank_username.setText(item.getName());
        TextView tv_score = holder.getView(R.id.tv_right);
        tv_score.setText(item.getScore());
        TextView tv_rank_item = holder.getView(R.id.tv_rank_item);
        // Place is position plus one, so the list must already be in rank order.
        tv_rank_item.setText(String.valueOf(position + 1));
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getToadyRank() {
        return toadyRank;
    }

    public void setToadyRank(String toadyRank) {
        this.toadyRank = toadyRank;
    }
}
