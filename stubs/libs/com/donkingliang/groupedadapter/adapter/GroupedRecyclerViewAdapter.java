// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): groups of header, children and footer
// flattened into one RecyclerView list.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * Positions are found by walking the groups on every call, using child counts cached by the last
 * getItemCount call. notifyChildrenInserted and notifyChildrenRemoved compare that cache with
 * getChildrenCount and report the difference at the end of the group's children. For example, a
 * group with a header that starts at position 4, has 3 cached children and now has 5 reports 2
 * inserted at position 8. Only headers get a click listener, and each click looks up the group
 * from the holder's current adapter position.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener onHeaderClickListener;
    /** Children count of each group as of the last layout, so removed children can still be located. */
    private int[] counts = new int[0];

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + counts[group] + (hasFooter(group) ? 1 : 0);
    }

    private void structure() {
        counts = new int[getGroupCount()];
        for (int g = 0; g < counts.length; g++) counts[g] = getChildrenCount(g);
    }

    @Override
    public int getItemCount() {
        structure();
        int count = 0;
        for (int g = 0; g < counts.length; g++) count += groupSize(g);
        return count;
    }

    /** First list position of the group. */
    private int groupStart(int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition && g < counts.length; g++) position += groupSize(g);
        return position;
    }

    public int getGroupPositionForPosition(int position) {
        for (int g = 0; g < counts.length; g++) {
            position -= groupSize(g);
            if (position < 0) return g;
        }
        return -1;
    }

    public int getChildPositionForPosition(int groupPosition, int position) {
        return position - groupStart(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
    }

    public int judgeType(int position) {
        int group = getGroupPositionForPosition(position);
        int offset = position - groupStart(group);
        if (hasHeader(group) && offset == 0) return TYPE_HEADER;
        if (hasFooter(group) && offset == groupSize(group) - 1) return TYPE_FOOTER;
        return TYPE_CHILD;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int group = getGroupPositionForPosition(position);
        int type = judgeType(position);
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                int g = getGroupPositionForPosition(holder.getAdapterPosition());
                if (onHeaderClickListener != null && g >= 0) onHeaderClickListener.onHeaderClick(this, holder, g);
            });
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position));
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyHeaderChanged(int groupPosition) {
        if (hasHeader(groupPosition)) notifyItemChanged(groupStart(groupPosition));
    }

    public void notifyChildrenInserted(int groupPosition) {
        int start = groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
        int count = getChildrenCount(groupPosition) - counts[groupPosition];
        counts[groupPosition] += count;
        notifyItemRangeInserted(start + counts[groupPosition] - count, count);
    }

    public void notifyChildrenRemoved(int groupPosition) {
        int start = groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
        int count = counts[groupPosition] - getChildrenCount(groupPosition);
        counts[groupPosition] -= count;
        notifyItemRangeRemoved(start + counts[groupPosition], count);
    }
}
