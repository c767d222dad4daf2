/*
 * Outer list adapter in which each row shows a group name and hosts a nested RecyclerView. That
 * nested list's ChourseItemAdapter receives the group's classes together with the book id, tag and
 * login callback given to this adapter's constructor.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.UtilsListBean;

/**
 * A book's chapter groups; each group lists its chapters with ChourseItemAdapter.
 */
public class UtilAdapter extends ListBaseAdapter<UtilsListBean.DataList> {
    /**
     * These three values are passed unchanged to every nested ChourseItemAdapter; this class never
     * reads them itself.
     */
    private final String bid;
    private final String tag;
    private final ChourseItemAdapter.ShowLoginDialog showLoginDialog;

    public UtilAdapter(Context context, String bid, String tag, ChourseItemAdapter.ShowLoginDialog showLoginDialog) {
        super(context);
        this.bid = bid;
        this.tag = tag;
        this.showLoginDialog = showLoginDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_chourse;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_utilname = holder.getView(R.id.tv_utilname);
        tv_utilname.setText(mDataList.get(position).getName());
        RecyclerView rl_chourse_item = holder.getView(R.id.rl_chourse_item);
        // A new layout manager and adapter are created on every bind, so a recycled row drops the
        // nested state of the group it showed before.
        rl_chourse_item.setLayoutManager(new LinearLayoutManager(mContext));
        ChourseItemAdapter adapter = new ChourseItemAdapter(mContext, bid, tag, showLoginDialog);
        rl_chourse_item.setAdapter(adapter);
        // The data is set after setAdapter, so the nested list is filled from this group's classes
        // through the adapter it is already attached to.
        adapter.setDataList(mDataList.get(position).getClasses());
    }
}
