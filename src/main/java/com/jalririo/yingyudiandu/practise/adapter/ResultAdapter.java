/*
 * Shows one numbered circle per question on a results sheet, filled when the question has an
 * answer and grey when it does not. Type "5" always gets its own muted style, type "4" counts as
 * answered only if some option id passes StringUtils.isNotEmptypro, and every other type counts as
 * answered when its option id list is non-empty.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.utils.StringUtils;

public class ResultAdapter extends ListBaseAdapter<ResultBean> {
    public ResultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_result_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView resultImageItem = (TextView) holder.getView(R.id.image_result_item);
        resultImageItem.setText(String.valueOf(mDataList.get(position).getOrder()));
        String type = mDataList.get(position).getType();
        // Type "5" gets the muted style regardless of its option ids.
        if ("5".equals(type)) {
            resultImageItem.setBackgroundResource(R.drawable.background_bg_yuan_hui_e5e5e5);
            resultImageItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
        } else if ("4".equals(type)) {
            // The first entry that passes StringUtils.isNotEmptypro marks the question answered.
            // The return is needed so the unanswered style after the loop does not overwrite it.
            for (int i = 0; i < mDataList.get(position).getOptionId().size(); i++) {
                if (StringUtils.isNotEmptypro(mDataList.get(position).getOptionId().get(i))) {
                    resultImageItem.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
                    resultImageItem.setTextColor(ContextCompat.getColor(mContext, R.color.white_content_bg));
                    return;
                }
            }
            // Reached when the list is empty or none of its entries pass, so a non-empty list can
            // still show as unanswered.
            resultImageItem.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6);
            resultImageItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
        } else {
            // For other types any entry counts, so a size of 1 or more is enough to fill the
            // circle.
            if (mDataList.get(position).getOptionId().size() != 0) {
                resultImageItem.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
                resultImageItem.setTextColor(ContextCompat.getColor(mContext, R.color.white_content_bg));
            } else {
                resultImageItem.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6);
                resultImageItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            }
        }
    }
}
