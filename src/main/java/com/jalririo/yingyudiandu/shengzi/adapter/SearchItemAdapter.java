/*
 * Binds search results into rows showing the character, its pinyin and a title. Each row reads all
 * three values from the same mDataList entry at the bound position.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.SearchListBean;
import com.jalririo.yingyudiandu.utils.handwrite.view.DrawTextView;

//搜索list适配器
public class SearchItemAdapter extends ListBaseAdapter<SearchListBean.Data> {

    public SearchItemAdapter(Context context) {super(context);}

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        DrawTextView drawtv_shengzi = holder.getView(R.id.drawtv_shengzi);
        TextView tv_searchlist_pinyin = holder.getView(R.id.tv_searchlist_pinyin);
        TextView tv_searchlist_title = holder.getView(R.id.tv_searchlist_title);

        // The character goes through DrawTextView.setWord rather than setText, so that custom view
        // renders it. The other two fields are plain text.
        drawtv_shengzi.setWord(mDataList.get(position).getWord());
        tv_searchlist_pinyin.setText(mDataList.get(position).getPinyin());
        tv_searchlist_title.setText(mDataList.get(position).getTitle());

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calligraphy_search;
    }
}
