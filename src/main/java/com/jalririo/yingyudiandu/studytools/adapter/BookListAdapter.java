/*
 * Lists query options by name and passes a tapped name back to the host through the ItemClick
 * callback; the adapter keeps no selection state of its own.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.BookRequestListBean;

/**
 * 目标书籍查询书单
 */

public class BookListAdapter extends ListBaseAdapter<BookRequestListBean.Option> {
    private final ItemClick itemClick;

    public BookListAdapter(Context context, ItemClick itemClick) {
        super(context);
        this.itemClick = itemClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_booklist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvItemname = holder.getView(R.id.tv_itemname);
        tvItemname.setText(mDataList.get(position).getName());
        // Reads the name from mDataList when the row is tapped, so it reflects the list contents
        // at tap time rather than at bind time.
        tvItemname.setOnClickListener(view -> {
            itemClick.callBack(mDataList.get(position).getName());
        });
    }

    public interface ItemClick {
        void callBack(String text);
    }

}
