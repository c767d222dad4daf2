/*
 * Shows page labels for a menu and highlights the row at index pos. A tap moves pos to the tapped
 * row and rebinds all rows. It then posts a message to the activity's Handler with what set to 2
 * and the item's id in arg1, so the activity learns the chosen page through that Handler rather
 * than through a listener interface. setPos changes the highlight without rebinding.
 */
package com.jalririo.yingyudiandu.diandubook2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.DianduUtilBean;
import com.jalririo.yingyudiandu.utils.LogU;

public class MyMenu2Adapter extends ListBaseAdapter<DianduUtilBean.Data> {
    private final Handler activityHandler;
    private final Context mContext;
    /**
     * Index in mDataList of the highlighted row; it defaults to 0, so the first row is highlighted
     * before any tap or setPos call.
     */
    private int pos;


    public MyMenu2Adapter(Context context, Handler handler, RecyclerView mRlvBook) {
        super(context);
        this.activityHandler = handler;
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.diandushu_menu_adapter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView back = ((TextView) holder.getView(R.id.tv_mulu_adapter));
        String page = mDataList.get(position).getPage();
        // A label such as "1024" is above 1000 and gets 13sp text. The trimmed page string must
        // parse as an integer, or parseInt throws NumberFormatException.
        if (Integer.parseInt(page.trim()) > 1000) {
            back.setTextSize(13);
        }
        back.setText(page.trim());
        back.setBackgroundColor(Color.TRANSPARENT);
        LogU.Ld("AAAAAAAAAAAXWWWW", "pos:" + pos);
        if (position == mDataList.size()) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            if (pos == position) {
                back.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
                back.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
            } else {
                back.setBackgroundResource(R.drawable.background_bg_yuan_hui_bfbfbf);
                back.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
        back.setOnClickListener(v -> {
                    pos = position;
                    notifyDataSetChanged();
                    // The item's id string is parsed into arg1, arg2 is fixed at 0 and the
                    // attached Bundle is empty, so the receiver has only what and arg1 to go on.
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    message.arg1 = Integer.valueOf(mDataList.get(position).getId());
                    message.arg2 = 0;
                    message.setData(bundle);
                    activityHandler.sendMessage(message);
                }
        );
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
