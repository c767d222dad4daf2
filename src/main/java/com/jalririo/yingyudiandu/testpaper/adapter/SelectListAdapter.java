/*
 * Shows each item's name in a text row and reports the tapped item's Data through the ItemClick
 * callback. The selectType value starts at 0 and is only stored and returned by its accessors;
 * binding does not read it.
 */
package com.jalririo.yingyudiandu.testpaper.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.testpaper.bean.SelectListBean;

/**
 * desc   :选择列表适配器
 */
public class SelectListAdapter extends ListBaseAdapter<SelectListBean.Data> {
    private final ItemClick itemClick;

    public interface ItemClick {
        void callBack(SelectListBean.Data data);
    }

    private int selectType = 0;

    public SelectListAdapter(Context context, ItemClick itemClick) {
        super(context);
        this.itemClick = itemClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_booklist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tv_itemname = holder.getView(R.id.tv_itemname);
        tv_itemname.setText(mDataList.get(position).getName());
        // The item is looked up again when the text is clicked, so the callback gets whatever sits
        // at the bound position at that moment.
        tv_itemname.setOnClickListener(v -> itemClick.callBack(mDataList.get(position)));
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }
}
