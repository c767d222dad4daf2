/*
 * Binds one row per unit, showing its name above a nested vertical list of that unit's classes,
 * each handled by a DectationChourseAdapter. The same callback object is handed to every nested
 * adapter, so selections from any unit reach one listener.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.bean.DectationUnitBean;

public class DectationSelectUnitListAdapter extends ListBaseAdapter<DectationUnitBean.UnitList> {
    /**
     * Callback received from the owner and passed unchanged into each nested adapter; this class
     * never calls it.
     */
    private final DectationChourseAdapter.DictationSelectUnitLogin dictationSelectUnitLogin;

    public DectationSelectUnitListAdapter(Context context, DectationChourseAdapter.DictationSelectUnitLogin dictationSelectUnitLogin) {
        super(context);
        this.dictationSelectUnitLogin = dictationSelectUnitLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_selectunit;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TextView tv_utilname = (TextView) holder.getView(R.id.tv_utilname);
        final RecyclerView rl_dectationunit_item = (RecyclerView) holder.getView(R.id.rl_dectationunit_item);

        tv_utilname.setText(mDataList.get(position).getName());

        // A new layout manager and adapter are built on every bind, so a recycled row never keeps
        // the inner list of the unit it showed before.
        rl_dectationunit_item.setLayoutManager(new LinearLayoutManager(mContext));
        DectationChourseAdapter dectationChourseAdapter = new DectationChourseAdapter(mContext, dictationSelectUnitLogin);
        rl_dectationunit_item.setAdapter(dectationChourseAdapter);
        // Data is supplied after the adapter is attached, taken from getClasses of the unit at
        // this position.
        dectationChourseAdapter.setDataList(mDataList.get(position).getClasses());
    }
}
