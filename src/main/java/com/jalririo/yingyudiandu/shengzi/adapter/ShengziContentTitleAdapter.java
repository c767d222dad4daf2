/*
 * Binds content sections, each with an icon, a title and its own nested vertical list of pictures
 * handled by ShengziContentImgAdapter. Each bind builds a fresh layout manager and picture adapter
 * for the row. It wraps that adapter for LRecyclerView with pull-to-refresh and load-more switched
 * off, then fills it with the section's pictures.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * @desp 字帖内容分类
 */
public class ShengziContentTitleAdapter extends ListBaseAdapter<ShengziContentBean.Picinfo> {


    public ShengziContentTitleAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        LinearLayout tv_tiezibeifeng = holder.getView(R.id.ll_titlecontent);
        // A section whose picture list is null or empty hides its whole content block. Otherwise
        // the block is set back to VISIBLE, because rows are recycled.
        if (mDataList.get(position).getPics() == null
                || mDataList.get(position).getPics().size() == 0) {
            tv_tiezibeifeng.setVisibility(View.GONE);
        } else {
            tv_tiezibeifeng.setVisibility(View.VISIBLE);
        }
        TextView tv_title = holder.getView(R.id.tv_title);
        ImageView img_title = holder.getView(R.id.img_title);
        GlideTry.glideTry(mContext, mDataList.get(position).getIcon(), img_title);
        tv_title.setText(mDataList.get(position).getTitle());// 标题设置
        LRecyclerView rv_list = holder.getView(R.id.rv_imglist);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        // 每个模块的list
        ShengziContentImgAdapter adapter = new ShengziContentImgAdapter(mContext);
        // A new picture adapter is created on every bind, so its load counter and failure flag
        // start fresh for each section shown.
        rv_list.setAdapter(new LRecyclerViewAdapter(adapter));
        rv_list.setPullRefreshEnabled(false);
        rv_list.setLoadMoreEnabled(false);
        // clear and clearPos run before addAll, so the adapter starts from an empty list and
        // zeroed state. addAll runs even for sections whose block was hidden above.
        adapter.clear();
        adapter.clearPos();
        adapter.addAll(mDataList.get(position).getPics());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shengzicontent_title;
    }
}
