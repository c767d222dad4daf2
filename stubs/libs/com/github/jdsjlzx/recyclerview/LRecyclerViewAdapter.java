// Stand-in for LRecyclerView (com.github.jdsjlzx): wraps the app's adapter, adds header and
// footer views around its rows and reports row clicks with the position in the wrapped adapter.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener extends com.github.jdsjlzx.interfaces.OnItemClickListener {
    }

    private static final int TYPE_HEADER = -100000;
    private static final int TYPE_FOOTER = -200000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private com.github.jdsjlzx.interfaces.OnItemClickListener clickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headers.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    RecyclerView.Adapter innerAdapter() {
        return inner;
    }

    public void addHeaderView(View view) {
        if (headers.contains(view)) return;
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (footers.contains(view)) return;
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        footers.clear();
        notifyDataSetChanged();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    /** Turns a position in the wrapped adapter into one in this adapter, or back when isCallback is true. */
    public int getAdapterPosition(boolean isCallback, int position) {
        // The offset here is only the number of added headers, for example position 2 with one
        // header gives 3; the library's adapter also counts its refresh header at position 0, so
        // its offset there is one larger.
        return isCallback ? position - headers.size() : position + headers.size();
    }

    public void setOnItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int h = headers.size(), n = inner.getItemCount();
        if (position < h) return TYPE_HEADER - position;
        if (position < h + n) return inner.getItemViewType(position - h);
        return TYPE_FOOTER - (position - h - n);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) return new FixedHolder(headers.get(TYPE_HEADER - viewType));
        if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - 100000) return new FixedHolder(footers.get(TYPE_FOOTER - viewType));
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FixedHolder) return;
        inner.onBindViewHolder(holder, position - headers.size(), payloads);
        if (clickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getBindingAdapterPosition() - headers.size();
                if (p >= 0 && clickListener != null) clickListener.onItemClick(v, p);
            });
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
