/*
 * Shows each string in the list as a single TextView, giving every row the same main-colour round
 * background and white text.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class ResultAdapter extends ListBaseAdapter<String> {

    public ResultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_result_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView image_result_item = holder.getView(R.id.image_result_item);

        image_result_item.setText(mDataList.get(position));
        // Background and text colour are set on every bind, so each recycled row gets the same
        // style whatever it showed before.
        image_result_item.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
        image_result_item.setTextColor(ContextCompat.getColor(mContext,R.color.white_content_bg));
    }
}
