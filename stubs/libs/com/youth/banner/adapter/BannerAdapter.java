// Stand-in for the Banner library (com.youth.banner, 2.x API): builds the view of each page.
package com.youth.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Unlike the library's, this is not a RecyclerView.Adapter.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> {
    protected List<T> mDatas;

    public BannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);

    public T getData(int position) {
        return mDatas.get(position);
    }

    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** Creates and binds the view of one page (used by the stand-in Banner). */
    public View createPage(ViewGroup parent, int position) {
        VH holder = onCreateHolder(parent, 0);
        onBindView(holder, mDatas.get(position), position, getRealCount());
        return holder.itemView;
    }
}
