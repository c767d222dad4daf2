/*
 * Shows each unit of a book as a row with a title and a nested vertical list of that unit's
 * classes, built by CepingUnitItemAdapter. The book-level data given to setData is handed to every
 * nested adapter, so setData must be called before rows are bound for the nested click handlers to
 * have it.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;

public class CepingUnitAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1> {
    private HomeUnitNewBean.Data data;
    public CepingUnitAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeUnitNewBean.Data.List1 util =mDataList.get(position);
        TextView tv_mulu=holder.getView(R.id.info_text);
        tv_mulu.setText(util.getName());
        RecyclerView recyclerview_inner=holder.getView(R.id.recyclerview_inner);
        // A new nested adapter is made on every bind, so a recycled row never keeps the previous
        // unit's classes.
        CepingUnitItemAdapter recyclebooksItemAdapter=new CepingUnitItemAdapter(mContext,data);
        recyclerview_inner.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview_inner.setAdapter(recyclebooksItemAdapter);
        // A unit with null classes leaves the nested list empty.
        if (util.getClasses()!=null) {
            recyclebooksItemAdapter.addAll(util.getClasses());
        }
    }
    public void setData(HomeUnitNewBean.Data data) {
        this.data = data;
    }
    @Override
    public int getLayoutId() {
        return R.layout.recite_mybooks_item;
    }
}
