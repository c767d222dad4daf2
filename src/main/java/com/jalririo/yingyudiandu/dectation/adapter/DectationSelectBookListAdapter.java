/*
 * Lists the books of one grade. Each item shows its title and cover, or a main_cheng coloured tile
 * with the title overlaid when pic is null. A tap passes through SystemUtil.isFastClick, reports a
 * TingXie event through MobclickAgent, and opens DectationSelectUnitListActivity with the book's
 * bookid.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectUnitListActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationBookBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class DectationSelectBookListAdapter extends ListBaseAdapter<DectationBookBean.Data> {
    /**
     * Grade label from the owner. It is used only in the analytics event, as NianJi and as the
     * prefix of ShuMing.
     */
    String nianji;
    public DectationSelectBookListAdapter(Context context, String nianji) {
        super(context);
        this.nianji=nianji;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_selectbookactivity;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView cecilist =  holder.getView(R.id.ceci_name);
        ImageView ivpic =  holder.getView(R.id.iv_pic);
        TextView tv_mo = holder.getView(R.id.ceci_name_mo);
        cecilist.setText(mDataList.get(position).getTitle());
        RelativeLayout rv_itembook = holder.getView(R.id.rv_itembook);
        // Only null counts as having no cover; an empty string still goes to GlideTry with
        // cecizhanwei as the placeholder. The overlay is set to INVISIBLE, not GONE, so it keeps
        // its space in the layout.
        if (mDataList.get(position).getPic()!=null){
            tv_mo.setVisibility(View.INVISIBLE);
            GlideTry.glideTry(mContext,mDataList.get(position).getPic(), R.drawable.cecizhanwei,ivpic);
        }else{
            tv_mo.setVisibility(View.VISIBLE);
            tv_mo.setText(mDataList.get(position).getTitle());
            ivpic.setImageResource(R.color.main_cheng);
        }
        rv_itembook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body runs only when isFastClick returns true, so a tap it rejects neither
                // logs an event nor opens a screen.
                if (SystemUtil.isFastClick()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("NianJi", nianji);
                    map.put("BanBen", mDataList.get(position).getEdition_name());
                    // The grade label and title are joined with no separator, so nianji "A" with
                    // title "B" gives "AB".
                    map.put("ShuMing", nianji + mDataList.get(position).getTitle());
                    MobclickAgent.onEventObject(mContext, "TingXie", map);
                    Intent intent = new Intent(mContext, DectationSelectUnitListActivity.class);
                    Bundle bundle = new Bundle();
                        bundle.putInt("bookid",getDataList().get(position).getBookid());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

}
