/*
 * Binds each string in the list to the single text view of its item layout.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class ReciteSelectEnglishAdapter extends ListBaseAdapter<String> {
    public ReciteSelectEnglishAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_select_english;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView tv_text = holder.getView(R.id.tv_text);
        // The string is shown as it is, with no formatting.
        tv_text.setText(mDataList.get(position));
    }
}
