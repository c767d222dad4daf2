/*
 * Shows each unit as a name heading with a nested vertical list of its classes. Every bind builds
 * a new ReciteSelectUnitAdapterItemAdapter, attaches it to the row's inner RecyclerView, and fills
 * it with that unit's classes.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteUnitBean;

public class ReciteSelectUnitAdapter extends ListBaseAdapter<ReciteUnitBean.DataBean.ListBean> {
    public ReciteSelectUnitAdapter(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.recite_mybooks_item;
    }
    /**
     * These two fields hold only the most recently bound row and are overwritten on each bind, so
     * they describe no particular row outside onBindItemHolder.
     */
    private ReciteUnitBean.DataBean.ListBean danYuan;
    private ReciteSelectUnitAdapterItemAdapter madapter;
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        danYuan = mDataList.get(position);
        TextView infoText = (TextView) holder.getView(R.id.info_text);
        infoText.setText(danYuan.getName());
        RecyclerView mrecyclerview = (RecyclerView) holder.getView(R.id.recyclerview_inner);
        // A new inner adapter on every bind means a recycled row never keeps the classes of the
        // unit it showed before.
        madapter = new ReciteSelectUnitAdapterItemAdapter(mContext);
        mrecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mrecyclerview.setAdapter(madapter);
        madapter.addAll(danYuan.getClasses());
    }
}
