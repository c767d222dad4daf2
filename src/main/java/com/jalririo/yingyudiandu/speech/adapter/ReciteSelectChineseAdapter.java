/*
 * Binds a list of plain strings into the tv_text view of the recite_select_chinese layout, one
 * string per row.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class ReciteSelectChineseAdapter extends ListBaseAdapter<String> {

    public ReciteSelectChineseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_text);
        // Each row shows the string at its position as it is.
        textView.setText(mDataList.get(position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_select_chinese;
    }

}
