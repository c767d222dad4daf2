/*
 * Binds each SelectListBean.Data to one text cell in the selection grid, showing its name in a
 * style chosen by its type.
 */
package com.jalririo.yingyudiandu.square.utils;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;

public class SquareSelectPopAdapter extends ListBaseAdapter<SelectListBean.Data> {
    public SquareSelectPopAdapter(Context context) {
        super(context);
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView content=(TextView) holder.getView(R.id.content);
        SelectListBean.Data data=mDataList.get(position);
        content.setText(data.getName());
        // A type of exactly "1" gets the main-colour background with white text; any other value,
        // null included, gets the grey background with dark text.
        if("1".equals(data.getType())){
            content.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
            content.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
        }else{
            content.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            content.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_f3f3f3);
        }
    }

    @Override
    public int getLayoutId() {
        // Every item is inflated from this layout, which must contain a view with the id content.
        return R.layout.studytool_select_item;
    }
}
