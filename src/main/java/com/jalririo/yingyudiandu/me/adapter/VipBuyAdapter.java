/*
 * Renders each purchasable VIP package as a button label built from its price, its points cost and
 * its day count.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.SVipInfoBean;

import java.math.BigDecimal;

public class VipBuyAdapter extends ListBaseAdapter<SVipInfoBean.Goodlist> {

    public VipBuyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_svip_buybutton;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView price = (TextView) holder.getView(R.id.tv_buysvip);
        // For example, buy_price "30.00", buy_integral "300.0" and num "30" give
        // "30元(300积分)购买30天VIP". stripTrailingZeros followed by toPlainString avoids both "30.00"
        // and the scientific form "3E+1". A null or non-numeric price or integral makes the
        // BigDecimal constructor throw.
        price.setText(new BigDecimal(mDataList.get(position).getBuy_price()).stripTrailingZeros().toPlainString() + "元" + "(" + new BigDecimal(mDataList.get(position).getBuy_integral()).stripTrailingZeros().toPlainString() + "积分)" + "购买" + mDataList.get(position).getNum() + "天VIP");
    }

}
