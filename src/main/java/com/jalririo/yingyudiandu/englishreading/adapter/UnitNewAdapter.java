/*
 * Outer list adapter that shows one titled group per HomeUnitNewBean.Data.List1 and nests a
 * UnitItemNewAdapter for that group's units. It passes from, isBuy and the Handler down, so taps
 * on inner rows reach the same Handler.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;

public class UnitNewAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1> {
    private final Handler activityHandler;
    private final int from;
    private String isBuy;
    public UnitNewAdapter(Context mContext,int from, Handler activityHandler) {
        super(mContext);
        this.from = from;
        this.activityHandler = activityHandler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_mybooks_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeUnitNewBean.Data.List1 dataItem = mDataList.get(position);
        TextView tv_classify_title = holder.getView(R.id.info_text);
        tv_classify_title.setText(dataItem.getName());
        // The title is set to black only when from is 2; other values keep the layout's colour.
        if (from == 2) {
            tv_classify_title.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        RecyclerView rlv_inner = holder.getView(R.id.recyclerview_inner);
        // A new inner adapter is built on every bind, using the current isBuy and the group
        // position as listPosition, so setIsBuy affects only groups bound afterwards. A null
        // classes list leaves the inner list empty.
        UnitItemNewAdapter itemAdapter = new UnitItemNewAdapter(mContext,from,position,isBuy,activityHandler);
        rlv_inner.setLayoutManager(new LinearLayoutManager(mContext));
        rlv_inner.setAdapter(itemAdapter);
        if(dataItem.getClasses()!=null) {
            itemAdapter.addAll(dataItem.getClasses());
        }
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }
}
