/*
 * Shows each string in the data list as the text of one item_dectation_finish_word row; there is
 * no click handling or mode logic.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class DectationFinishWordAdapter extends ListBaseAdapter<String> {


    public DectationFinishWordAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_finish_word;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_chinese = (TextView) holder.getView(R.id.tv_chinese);
        // The string is set as it is, with no empty or null check.
        tv_chinese.setText(mDataList.get(position));
    }
}
