/*
 * Renders a list of selectable options from BuyHistorySelectBean descriptions and highlights the
 * row whose index equals pos. Callers move the selection with setPos. Because setPos does not
 * notify the adapter, the new highlight only appears after the list is rebound.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.BuyHistorySelectBean;

public class BuyHistorySelectDataAdapter extends ListBaseAdapter<BuyHistorySelectBean> {
    /**
     * Index of the highlighted row; it starts at 0, so the first option is highlighted before any
     * call to setPos.
     */
    private int pos = 0;

    public BuyHistorySelectDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_honor_select_data;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BuyHistorySelectBean buyHistorySelectBean = mDataList.get(position);
        TextView titleTv = holder.getView(R.id.tv_dataitem);
        titleTv.setText(buyHistorySelectBean.getDes());

        // Both branches set the text colour and the background, so a recycled view never keeps a
        // stale highlight. Exactly one index can match pos.
        if (pos == position) {
            titleTv.setTextColor(mContext.getResources().getColor(R.color.white_content_bg));
            titleTv.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_maincolor);
        } else {
            titleTv.setTextColor(mContext.getResources().getColor(R.color.text_c1_282828));
            titleTv.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);

        }
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
