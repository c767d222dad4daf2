// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): a RecyclerView adapter over a list; subclasses create the holders.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> mObjects;
    private final Context mContext;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    public void add(T object) {
        mObjects.add(object);
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = mObjects.size();
        if (collection != null) mObjects.addAll(collection);
        notifyItemRangeInserted(start, mObjects.size() - start);
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OnBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Counts only the data items. Unlike the library's adapter, there are no header, footer or
     * load-more rows, so adapter positions equal data positions.
     */
    @Override
    public int getItemCount() {
        return mObjects.size();
    }
}
