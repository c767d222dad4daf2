/*
 * Binds each ranking entry into a list row. Score is shown as a percentage, time is formatted from
 * seconds, and the row number is the position plus one. An avatar and level badge are loaded
 * through `GlideTry`. Tapping the avatar area opens `LiuYanAboutTaActivity` for that entry's uid.
 * The adapter also holds a page number and a `toadyRank` string. It only stores and returns these
 * for callers; its own binding code never reads them.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticRankBean;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.TimerUtil;

/**
 * 排行榜列表适配器
 */
public class ArithmeticRankAdapter extends ListBaseAdapter<ArithmeticRankBean.Rankinfo> {

    public ArithmeticRankAdapter(Context context) {
        super(context);
    }

    /**
     * Starts at 1; changed only through `setPage`.
     */
    private int page = 1;
    /**
     * Starts as "1"; changed only through `setToadyRank`.
     */
    private String toadyRank = "1";


    @Override
    public int getLayoutId() {
        return R.layout.item_arithmetic_rank_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final TextView tv_right = holder.getView(R.id.tv_right);
        TextView tv_time = holder.getView(R.id.tv_time);

        tv_right.setText(mDataList.get(position).getScore() + "%");
        tv_time.setText(TimerUtil.convertSecToTimeString(mDataList.get(position).getTimes()));

        TextView tv_rank_username = holder.getView(R.id.tv_rank_username);
        TextView tv_rank_item = holder.getView(R.id.tv_rank_item);
        tv_rank_username.setText(mDataList.get(position).getName());
        // The rank shown comes from list position, so `mDataList` must already be in rank order:
        // index 0 shows "1".
        tv_rank_item.setText(String.valueOf(position + 1));
        ImageView iv_rank_photo = holder.getView(R.id.iv_rank_photo);
        ImageView iv_me_photo_dengji = holder.getView(R.id.iv_me_photo_dengji);
        // Passes both the avatar view and the badge view, so the level badge is drawn beside the
        // photo for the same entry.
        GlideTry.loadHeader(mContext, iv_rank_photo, mDataList.get(position).getAvatar(),iv_me_photo_dengji,mDataList.get(position).getLevel());
        RelativeLayout rl_touxiang = holder.getView(R.id.rl_touxiang);
        // The listener captures the bound `position` and reads `mDataList` when tapped, so it uses
        // whatever entry is at that index at click time.
        rl_touxiang.setOnClickListener(v -> {
            Intent intent=new Intent(mContext,LiuYanAboutTaActivity.class);
            intent.putExtra("title","关于ta");
            intent.putExtra("from","2");
            // The "from" value "2" and the uid are passed as strings for the receiving activity to
            // read.
            intent.putExtra("other_uid",mDataList.get(position).getUid());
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
