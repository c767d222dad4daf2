/*
 * Binds ranking rows with score, time, name, position-based rank and avatar, and opens the tapped
 * user's profile screen. It also holds a page number and a rank-mode string for callers to read
 * and set.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.practise.bean.PractiseRankBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.TimerUtil;

public class RankAdapter extends ListBaseAdapter<PractiseRankBean.Rankinfo> {
    /**
     * Page counter starting at 1; the adapter itself only stores it through the getter and setter.
     */
    private int page = 1;
    /**
     * Defaults to "1"; it is only stored here and is not used in binding.
     */
    private String toadyRank = "1";

    public RankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_rank_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView turn_btn = (TextView) holder.getView(R.id.tv_right);//得分
        TextView time_tv = (TextView) holder.getView(R.id.tv_time);//用的时间
        // The score is shown with a percent sign appended, for example 85 becomes "85%".
        turn_btn.setText(mDataList.get(position).getScore() + "%");
        // The raw getTimes() value is formatted by TimerUtil.convertSecToTimeString.
        time_tv.setText(TimerUtil.convertSecToTimeString(mDataList.get(position).getTimes()));
        TextView tv_rank_username = (TextView) holder.getView(R.id.tv_rank_username);
        tv_rank_username.setText(mDataList.get(position).getName());
        TextView tv_rank_item = (TextView) holder.getView(R.id.tv_rank_item);//排名
        // The rank comes from list order rather than from the data: position 0 shows "1". The list
        // must therefore already be sorted.
        tv_rank_item.setText(position + 1 + "");
        ImageView iv_rank_photo = (ImageView) holder.getView(R.id.iv_rank_photo);
        ImageView iv_me_photo_dengji = (ImageView) holder.getView(R.id.iv_me_photo_dengji);
        GlideTry.loadHeader(mContext, iv_rank_photo, mDataList.get(position).getAvatar(), iv_me_photo_dengji, mDataList.get(position).getLevel());

        RelativeLayout rl_touxiang = (RelativeLayout) holder.getView(R.id.rl_touxiang);
        // Opens the profile screen with a fixed title, from = "2", and the row's uid converted to
        // a string.
        rl_touxiang.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", "" + mDataList.get(position).getUid());
            mContext.startActivity(intent);
        });
    }

    public int getPage() {
        return page;
    }

    public String getToadyRank() {
        return toadyRank;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setToadyRank(String toadyRank) {
        this.toadyRank = toadyRank;
    }
}
