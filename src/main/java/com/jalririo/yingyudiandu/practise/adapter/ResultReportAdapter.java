/*
 * Renders each ResultBean as a numbered badge in a result-report grid. The base adapter inflates
 * item_practise_result_image for every row. onBindItemHolder writes the question's order number
 * into the TextView and picks its background and text colour from rightType.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;

/**
 * 成绩报告图片
 */
public class ResultReportAdapter extends ListBaseAdapter<ResultBean>{
    public ResultReportAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_result_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Text and style are set on every bind, and every branch below sets both background and
        // text colour, so a recycled view never keeps the look of the item it showed before.
        TextView tvItem = holder.getView(R.id.image_result_item);
        tvItem.setText(String.valueOf(mDataList.get(position).getOrder()));
        // rightType is compared as a string with the constant on the left, so a null value falls
        // through to the last branch instead of throwing. For example, "2" gives the ff776e circle
        // with white text.
        String rightType = mDataList.get(position).getRightType();
        if ("5".equals(rightType)) { //未作答
            tvItem.setBackgroundResource(R.drawable.background_bg_yuan_hui_e5e5e5);
            tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
        } else if ("4".equals(rightType)) { //不确定、收藏
            tvItem.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_e5e5e5);
            tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
        } else if ("3".equals(rightType)) { //半对半错
            tvItem.setBackgroundResource(R.drawable.icon_legendhalfredandgreen);
            tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if ("2".equals(rightType)) { //做错
            tvItem.setBackgroundResource(R.drawable.background_circle_ff776e);
            tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if ("1".equals(rightType)){ //做对
            tvItem.setBackgroundResource(R.drawable.background_circle_3dd269);
            tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }else { //未知：与不确定相同
            tvItem.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_e5e5e5);
            tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
        }
    }
}
