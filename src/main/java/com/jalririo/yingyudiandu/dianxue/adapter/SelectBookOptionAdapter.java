/*
 * Shows every option from mDataList as a tag. Only options whose id appears in mAvailableList are
 * styled as active and clickable; the rest are greyed out and have their click handler removed. An
 * active option is highlighted when its id equals mSelectedId. Callers change the available set
 * and the selection through the update methods, each followed by a full refresh, and
 * updateAvailableList also drops the current selection.
 */
package com.jalririo.yingyudiandu.dianxue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dianxue.bean.DxDataBean;

import java.util.List;

public class SelectBookOptionAdapter extends RecyclerView.Adapter<SelectBookOptionAdapter.ViewHolder> {

    private Context mContext;
    private List<DxDataBean> mDataList; // 原始数据列表
    private List<DxDataBean> mAvailableList; // 外部传入的可用数据列表（用于判断可点击状态）
    private OnItemClickListener mListener;

    /**
     * Id of the highlighted option, or null. It is only compared for available items, so selecting
     * an unavailable id highlights nothing.
     */
    private Integer mSelectedId = null; // 单选

    public SelectBookOptionAdapter(Context context, List<DxDataBean> dataList, List<DxDataBean> availableList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mAvailableList = availableList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_book_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DxDataBean item = mDataList.get(position);
        holder.tvTag.setText(item.getName());
        // The tag holds the item id for available items; unavailable ones have it replaced with
        // "999" below.
        holder.tvTag.setTag(item.getId());
        // Longer names get smaller text: 6 or more characters use 12sp and 4 or 5 use 13sp. Names
        // of 3 or fewer keep whatever size the view already has.
        if(item.getName().length()>5){
            holder.tvTag.setTextSize(12);
        }else if(item.getName().length()>3){
            holder.tvTag.setTextSize(13);
        }
        // 判断该项是否可用（是否在外部列表中）
        boolean isAvailable = isItemAvailable(item);

        // 首先设置可用性相关的样式
        if (isAvailable) {
            // 可用项的样式处理
            if(mSelectedId!=null&&mSelectedId==item.getId()){
                holder.tvTag.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            }else {
                holder.tvTag.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
                holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            }
            // 设置点击事件
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    // The position passed is the one captured at bind time.
                    mListener.onItemClick(v, position, item);
                }
            });
        } else {
            // 不可用项的样式处理
            holder.tvTag.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_fafafa);
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_D3D3D3));
            holder.tvTag.setTag("999");
            // 不可用项删除点击事件
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * 判断某一项是否可用（是否在外部列表中）
     */
    private boolean isItemAvailable(DxDataBean item) {
        if (mAvailableList == null || mAvailableList.isEmpty()) {
            return true; // 如果外部列表为空，默认都可用
        }

        // 在可用列表中查找是否存在相同ID的项
        for (DxDataBean availableItem : mAvailableList) {
            // Matching is by id alone, so an available entry with the same id enables the item
            // even if its other fields differ.
            if (availableItem.getId() == item.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    // 设置原始数据
    public void setData(List<DxDataBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    // 设置可用数据列表（用于判断哪些项可点击）
    public void updateAvailableList(List<DxDataBean> availableList) {
        this.mAvailableList = availableList;
        // Cleared so that an id selected under the old available set is not highlighted after the
        // change.
        this.mSelectedId = null;
        notifyDataSetChanged(); // 刷新所有item状态
    }

    // 同时更新可用列表和默认选中状态
    public void updateAvailableListAndSelect(List<DxDataBean> availableList, Integer selectedId) {
        // Use this rather than updateAvailableList followed by setSelectedId when the new default
        // must be applied in a single refresh.
        this.mAvailableList = availableList;
        this.mSelectedId = selectedId; // 设置默认选中项
        notifyDataSetChanged(); // 一次性刷新，避免多次刷新
    }


    /**
     * Keeps the available set; only the highlight is cleared.
     */
    public void resetSelection() {
        mSelectedId = null;
        notifyDataSetChanged();
    }

    // 设置选中ID（可选方法，如果需要外部设置选中项）
    public void setSelectedId(Integer id) {
        mSelectedId = id;
        notifyDataSetChanged();
    }

    // 点击监听接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position, DxDataBean data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
