/*
 * Binds each filter choice's name into the single text cell of studytool_select_item and styles
 * the cell by its type flag; the list and holder handling come from ListBaseAdapter.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.SelectItemBean;

/**
 * Filter choices in the book filter pop-up; the chosen one (type "1") is a main-colour pill.
 */
public class StudyToolPopAdapter extends ListBaseAdapter<SelectItemBean.Data> {
    public StudyToolPopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.studytool_select_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView content = holder.getView(R.id.content);
        SelectItemBean.Data item = mDataList.get(position);
        content.setText(item.getName());
        // Putting the constant first means a null type falls through to the grey unchosen style
        // instead of throwing.
        if ("1".equals(item.getType())) {
            content.setTextColor(mContext.getResources().getColor(R.color.white));
            content.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
        } else {
            // Both branches set the colour and the background, because a recycled holder would
            // otherwise keep the previous item's style.
            content.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            content.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6);
        }
    }
}
