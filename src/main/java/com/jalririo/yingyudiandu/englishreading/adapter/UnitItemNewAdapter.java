/*
 * Inner list adapter for the units of one group. Each row shows a unit name, its page range, and
 * either an arrow or a lock icon depending on login, purchase and SVIP checks. When from is 2, the
 * stored unit is highlighted and a tap sends the unit id, first page id and login flag; otherwise
 * a tap sends the group and row indexes. Every tap goes to the Handler as a what=2 message.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

class UnitItemNewAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1.Classes> {

    private final Handler activityHandler;
    private final String isBuy;
    private final int from;
    private final int listPosition;
    private final SharedPreferences preferences;

    public UnitItemNewAdapter(Context mContext, int from, int listPosition, String isBuy, Handler activityHandler) {
        super(mContext);
        this.from = from;
        this.listPosition = listPosition;
        this.activityHandler = activityHandler;
        this.isBuy = isBuy;
        // The "english_dian" preferences hold id_mulu, the unit to highlight when from is 2.
        preferences = mContext.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tv_item_ = holder.getView(R.id.tv_item);
        TextView tv_muluyema = holder.getView(R.id.tv_muluyema);
        // getFirst_page and getLast_page must not return null, because trim is called on them
        // directly.
        String first_page = mDataList.get(position).getFirst_page().trim();
        String last_page = mDataList.get(position).getLast_page().trim();
        // The range shows only when StringUtils.isNotEmpty holds for both ends; for example, "3"
        // and "9" give "(3-9)". Otherwise the view is set to INVISIBLE, so it still takes up its
        // space.
        if (StringUtils.isNotEmpty(first_page) && StringUtils.isNotEmpty(last_page)) {
            tv_muluyema.setVisibility(View.VISIBLE);
            tv_muluyema.setText("(" + first_page + "-" + last_page + ")");
        } else {
            tv_muluyema.setVisibility(View.INVISIBLE);
        }
        String item = mDataList.get(position).getName();
        ImageView iv = holder.getView(R.id.iv);

        tv_item_.setText(item);
        // Units with is_login 0 show the arrow. Other units show it when SharepUtils.isLogin2
        // returns "999" and isBuy is "1", or when GetSVipInfo.judgeSVipInfo returns true; all
        // others show the lock.
        if (mDataList.get(position) != null && mDataList.get(position).getIs_login() == 0) {
            iv.setImageResource(R.drawable.setting_go);
        } else if (((SharepUtils.isLogin2(mContext).equals("999") && "1".equals(isBuy))) || GetSVipInfo.judgeSVipInfo(mContext)) {
            iv.setImageResource(R.drawable.setting_go);
        } else {
            iv.setImageResource(R.drawable.iv_icon_unit_lock);
        }

        RelativeLayout danyuan_back = holder.getView(R.id.danyuan_back);
        if (position == mDataList.size() - 1) {
            danyuan_back.setBackground(null);
        }

        if (from == 2) {
            // 999 is the default returned when no id_mulu is stored, and in that case no row is
            // highlighted.
            int id_mulu = preferences.getInt("id_mulu", 999);
            if (id_mulu != 999) {
                if (id_mulu == mDataList.get(position).getId()) {
                    tv_item_.setTextColor(mContext.getResources().getColor(R.color.main_color));
                }
            }
        }

        holder.itemView.setOnClickListener(view -> {
            // Exceptions, such as a first_pid that does not parse as an int, are caught and
            // printed, so that tap sends no message.
            try {
                if (from == 2) {
                    HomeUnitNewBean.Data.List1.Classes item1 = mDataList.get(position);
                    Message msg2 = new Message();
                    msg2.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("ke_id", item1.getId());
                    msg2.arg1 = Integer.parseInt(item1.getFirst_pid());
                    msg2.arg2 = item1.getIs_login();
                    msg2.setData(bundle);
                    activityHandler.sendMessage(msg2);
                } else {
                    Message msg2 = new Message();
                    msg2.what = 2;
                    msg2.arg1 = listPosition;
                    // arg1 is the outer group index supplied by UnitNewAdapter and arg2 is the row
                    // inside that group; for example, group 1, row 3 sends arg1=1, arg2=3.
                    msg2.arg2 = position;
                    activityHandler.sendMessage(msg2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
