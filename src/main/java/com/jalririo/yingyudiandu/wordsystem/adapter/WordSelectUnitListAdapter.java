/*
 * Binds the unit list. Each unit row shows the unit name and holds its own vertical RecyclerView
 * of classes, driven by a WordChourseAdapter.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;

public class WordSelectUnitListAdapter extends ListBaseAdapter<WordUnitBean.UnitList> {

    /**
     * This adapter does not call it. It is handed to every nested WordChourseAdapter so that login
     * prompts from any class row reach one callback.
     */
    private final WordChourseAdapter.WordStartLogin wordStartLogin;

    public WordSelectUnitListAdapter(Context context, WordChourseAdapter.WordStartLogin wordStartLogin) {
        super(context);
        this.wordStartLogin = wordStartLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_selectunit;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_utilname);
        textView.setText(mDataList.get(position).getName());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rl_dectationunit_item);
        // A new layout manager and adapter are created on each bind, so a recycled row never keeps
        // the classes of the unit it showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        WordChourseAdapter wordRefAdapter = new WordChourseAdapter(mContext, wordStartLogin);
        recyclerView.setAdapter(wordRefAdapter);
        wordRefAdapter.setDataList(mDataList.get(position).getClasses());
    }
}
