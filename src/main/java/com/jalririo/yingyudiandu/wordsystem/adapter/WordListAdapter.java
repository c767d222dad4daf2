/*
 * Shows a row of word chips and highlights the one at the selected position. That position is kept
 * in pos, changed through setSelect and read through getSelect.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;

public class WordListAdapter extends ListBaseAdapter<WordListBean.Data> {
    /**
     * Starts at 0, so the first word is highlighted before any selection is made.
     */
    private int pos = 0;

    public WordListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wordlist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_word);
        textView.setText(mDataList.get(position).getWord());

        // Both branches set colour and background because holders are recycled. Otherwise a reused
        // holder would keep the highlight of the row it showed before.
        if (pos == position){
            textView.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
            textView.setTextColor(mContext.getResources().getColor(R.color.white_content_bg));
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            textView.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
        }

    }

    public void setSelect(int pos){
        this.pos = pos;
        // Rebinds every row, so the old selection loses its highlight while the new one gains it.
        notifyDataSetChanged();
    }

    public int getSelect(){
        return pos;
    }
}
