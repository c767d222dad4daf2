/*
 * Styles each row of a selection popup by the item's type string. Type "1" is highlighted, type
 * "2" gets main-color text on white, and anything else is a grey chip.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.SelectListBean;

public class PractiseSelectPopAdapter extends ListBaseAdapter<SelectListBean.Data> {
    public PractiseSelectPopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.practise_select_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView contentText = (TextView) holder.getView(R.id.content);
        SelectListBean.Data item = mDataList.get(position);
        contentText.setText(item.getName());
        // A null or unrecognised type falls through to the grey style at the end.
        if ("1".equals(item.getType())) {
            contentText.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
            contentText.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
        } else if ("2".equals(item.getType())) {
            contentText.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
            contentText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            contentText.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            contentText.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6);
        }
    }
}
