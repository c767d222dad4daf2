/*
 * Binds a list of page entries to round text labels and reports taps to the hosting screen through
 * a Handler. An entry is highlighted only when its isself flag is "1" and its tag equals its own
 * position, and every other entry gets the grey style. A tap stores the position, rebinds every
 * row and posts message 2 carrying the entry's numeric id.
 */
package com.jalririo.yingyudiandu.diandubook.adapter;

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

public class MyMenuAdapter extends ListBaseAdapter<DianduUtilBean.Data> {


    private Handler activityHandler;
    private RecyclerView recyclerView;
    /**
     * Position of the last tapped entry, which setPos can also set; the highlight in
     * onBindItemHolder comes from each entry's own fields, not from this value.
     */
    private int pos;
    private Context mContext;

    public MyMenuAdapter(Context context, Handler activityHandler, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.activityHandler = activityHandler;
        mContext = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.diandushu_menu_adapter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tv_mulu_adapter = holder.getView(R.id.tv_mulu_adapter);
        tv_mulu_adapter.setText(mDataList.get(position).getPage().trim());
        tv_mulu_adapter.setBackgroundColor(Color.TRANSPARENT);
        // Example: at position 3, an entry with isself "1" and tag 3 is highlighted, while tag 2
        // makes it grey. Both branches set the background and text colour, so a recycled row keeps
        // no earlier style.
        if ("1".equals(mDataList.get(position).getIsself()) && position == mDataList.get(position).getTag()) {
            tv_mulu_adapter.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
            tv_mulu_adapter.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        } else {
            tv_mulu_adapter.setBackgroundResource(R.drawable.background_bg_yuan_hui_bfbfbf);
            tv_mulu_adapter.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        if (pos == position) {
            mDataList.get(position).getTag();
        }
        tv_mulu_adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position;
                notifyDataSetChanged();

                Message msg = new Message();
                msg.what = 2;
                Bundle b = new Bundle();
                // The entry id must be a decimal integer string, otherwise parseInt throws inside
                // the click handler; arg2 is always 0 and the Bundle is empty.
                msg.arg1 = Integer.parseInt(mDataList.get(position).getId());
                msg.arg2 = 0;
                msg.setData(b);
                activityHandler.sendMessage(msg);

            }
        });
    }

    public void setPos(int tag) {
        pos = tag;
    }
}
