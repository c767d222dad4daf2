/*
 * Lists integral records, showing three text fields per row. The amount's colour depends on its
 * sign: a leading '-' uses the color_FF3311 resource, and anything else uses the literal #3ce62a.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.IntergralDate;

public class IntegralAdapter extends ListBaseAdapter<IntergralDate.DataBean> {

    public IntegralAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integrallist_item;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        IntergralDate.DataBean dataBean = mDataList.get(position);
        TextView time = holder.getView(R.id.tv_time);
        TextView number = holder.getView(R.id.tv_number);
        TextView type = holder.getView(R.id.tv_type);

        // The tv_time view is filled from getNumber(), and the tv_number view from getNum().
        time.setText(dataBean.getNumber());
        number.setText(dataBean.getNum());
        type.setText(dataBean.getC_name());

        // getNum() must be non-empty, because its first character is read directly. For example,
        // "-20" takes the color_FF3311 resource, while "+20" or "20" takes #3ce62a.
        if ('-' == (dataBean.getNum().charAt(0))) {
            number.setTextColor(mContext.getResources().getColor(R.color.color_FF3311));
        } else {
            number.setTextColor(Color.parseColor("#3ce62a"));
        }
    }
}
