/*
 * Binds coupon entries from the inherited mDataList into item_youhui rows as text: amount, minimum
 * spend, title and end date. ListBaseAdapter supplies the list and the holder; this class only
 * names the layout and fills the four views.
 */
package com.jalririo.yingyudiandu.youhuiquan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountList;

/**
 * One coupon a row: amount, condition, title and end date.
 */
public class YouHuiItemAdapter extends ListBaseAdapter<DiscountList.Data> {

    public YouHuiItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_youhui;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // money, full_money and end_time are strings joined as given: money "5" with full_money
        // "30" shows ¥5 and 满30元可用.
        DiscountList.Data data = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_youhui_money)).setText("¥" + data.getMoney());
        ((TextView) holder.getView(R.id.tv_youhui_full)).setText("满" + data.getFull_money() + "元可用");
        ((TextView) holder.getView(R.id.tv_youhui_title)).setText(data.getTitle());
        ((TextView) holder.getView(R.id.tv_youhui_time)).setText("有效期至" + data.getEnd_time());
    }
}
